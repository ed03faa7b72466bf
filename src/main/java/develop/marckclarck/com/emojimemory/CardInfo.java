package develop.marckclarck.com.emojimemory;

import android.content.Context;

/**
 * One card of the board. Two cards match when their names, which are also the names of their face
 * drawables, are equal. Only the name is kept; the game reads nothing else.
 */
public class CardInfo {

    private String name;

    public CardInfo(Context context, int id, int row, int col, String name, String image, int width, int height) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
