/*
 * Lets a page transformer reach each page's CardView, page count and base elevation.
 */
package develop.marckclarck.com.emojimemory;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
