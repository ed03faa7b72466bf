/*
 * Supplies the ViewPager's pages, one card per CardItem, each showing a table of that item's
 * levels. LevelActivity appends every item with addCardItem before setting the adapter. mViews
 * tracks the CardView at each position and holds null while that page is not instantiated, so the
 * CardAdapter methods give page transformers the live cards. instantiateItem inflates the layout,
 * calls bind to fill the level table and sets the card's elevation; destroyItem removes the page
 * and clears its slot. Tapping a level with a positive score opens PrincipalActivity for that
 * level and finishes the current screens.
 */
package develop.marckclarck.com.emojimemory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private Context ctx;
    /**
     * bind sets this to false when any level on the card has zero stars; it is reset at the start
     * of each bind, so it only describes the card being bound.
     */
    private boolean is_full = true;
    private List<CardItem> mData;
    /**
     * Parallel to mData by position.
     */
    private List<CardView> mViews;
    private float mBaseElevation;

    public CardPagerAdapter(Context ctx) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.ctx = ctx;
    }

    public void addCardItem(CardItem item) {
        // A null placeholder keeps mViews the same length as mData, so set(position, ...) in
        // instantiateItem never goes out of range.
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter, container, false);
        // The adapter must add the page to the container itself; ViewPager only keeps the returned
        // key.
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Zero means not yet set: the first card instantiated supplies the base elevation for
        // every later card.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        // For example, a base elevation of 2 gives a maximum of 2 × 8 = 16, so the card can be
        // raised up to eight times its base.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for pages that have been destroyed.
        mViews.set(position, null);
    }

    private void bind(CardItem item, View view) {

        TableRow tr;
        TableLayout tbl_levels;
        ImageView star_one, star_two, star_three;
        CheckBox cb_full;

        tbl_levels = view.findViewById(R.id.tbl_levels);

        star_one = view.findViewById(R.id.iv_star_one);
        star_two = view.findViewById(R.id.iv_star_two);
        star_three = view.findViewById(R.id.iv_star_three);

        cb_full = view.findViewById(R.id.cb_full_level);

        // The checkbox only displays whether the card is complete; the user cannot toggle it.
        cb_full.setClickable(false);

        // Each card is judged on its own levels
        is_full = true;

        List<LevelInfo> list = item.getLevels();

        int count_level = 0;

        // Builds four rows: rows 0 to 2 take three levels each and row 3 takes one. count_level
        // therefore reads exactly ten entries from the list, in order. A list with fewer than ten
        // entries throws IndexOutOfBoundsException.
        for (int x = 0; x < 4; x++) {

            tr = new TableRow(ctx);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            // This one params object, with a right margin of 15, is shared by the first two views
            // of the row.
            lp.setMargins(0, 0, 15, 0);
            tr.setGravity(Gravity.CENTER);

            if (x != 3) {

                for (int i = 0; i < 3; i++) {
                    final LevelInfo levelInfo = list.get(count_level);
                    count_level++;
                    final LevelView lv = new LevelView(ctx, levelInfo.getLevel(), levelInfo.getStars(), levelInfo.getScore());
                    lv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Levels with a score of zero ignore taps; on first run only level 1
                            // is stored with score 1.
                            if (levelInfo.getScore() > 0) {

                                // Passes the level number as a String extra. ctx is cast to
                                // Activity to finish the host, so the adapter must be built with
                                // an Activity. StartActivity's instance is finished as well.
                                Intent intent = new Intent(ctx,PrincipalActivity.class);
                                intent.putExtra("level", String.valueOf(levelInfo.getLevel()));
                                ctx.startActivity(intent);
                                ((Activity) ctx).finish();
                                StartActivity.getInstance().finish();
                            }
                        }
                    });

                    // Only the first two tiles get the right margin, so the third tile adds no
                    // trailing gap.
                    if (i < 2) {
                        lv.setLayoutParams(lp);
                    }

                    if(levelInfo.stars == 0)
                        is_full = false;

                    tr.addView(lv);
                }
            } else {

                final LevelInfo levelInfo = list.get(count_level);
                count_level++;
                final LevelView lv = new LevelView(ctx, levelInfo.getLevel(), levelInfo.getStars(), levelInfo.getScore());

                lv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (levelInfo.getScore() > 0){
                            Intent intent = new Intent(ctx,PrincipalActivity.class);
                            intent.putExtra("level", String.valueOf(levelInfo.getLevel()));
                            ctx.startActivity(intent);
                            ((Activity) ctx).finish();
                            StartActivity.getInstance().finish();
                        }

                    }
                });
                // The lone tile in the last row is centred in its row.
                TableRow.LayoutParams v_lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                v_lp.gravity = Gravity.CENTER;
                lv.setLayoutParams(v_lp);
                tr.addView(lv);

                if(levelInfo.stars == 0)
                    is_full = false;
            }

            tbl_levels.addView(tr);
        }



        // The box is checked only when all ten levels have at least one star.
        if(is_full){
            cb_full.setChecked(true);
        }
    }


}
