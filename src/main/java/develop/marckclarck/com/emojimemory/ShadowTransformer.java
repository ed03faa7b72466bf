package develop.marckclarck.com.emojimemory;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Lifts the card in front of the pager to MAX_ELEVATION_FACTOR times the base elevation and, with
 * scaling on, draws it larger than the others. While the pager scrolls, the card in front and the
 * next one trade those places in step with the scroll offset.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * With scaling on, the card in front is drawn this much larger than the others.
     */
    static final float SCALE_GAIN = 0.1f;

    private ViewPager mViewPager;
    private CardAdapter mAdapter;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
        onPageScrolled(mViewPager.getCurrentItem(), 0, 0);
    }

    /**
     * position is the page at the left edge and offset how far the next one has come in, so the
     * card at position holds 1 - offset of the front place and the next one holds offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float base = mAdapter.getBaseElevation();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            CardView cardView = mAdapter.getCardViewAt(i);
            if (cardView == null) {
                continue;
            }
            float front = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            cardView.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * front);
            float scale = mScalingEnabled ? 1 + SCALE_GAIN * front : 1;
            cardView.setScaleX(scale);
            cardView.setScaleY(scale);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The effect follows onPageScrolled, which sees the pages in front by their positions.
     */
    @Override
    public void transformPage(View page, float position) {
    }
}
