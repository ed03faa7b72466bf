/*
 * Robolectric tests of the level picker, driven through Phone so that taps, passing time and
 * started activities behave as on a device. They cover the preferences seeded on a first run, how
 * a tile's face follows its stars and score, and how saved levels spread over the pager's cards.
 * They also check how the card in front is raised and scaled while the pager is dragged. Progress
 * is stored as strings: "levelN" holds the stars and "levelNscore" the score.
 */
package develop.marckclarck.com.emojimemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    /**
     * Each card's table holds three tiles per row, so index 4 is row 1, column 1 and index 9 is
     * the only tile of row 3.
     */
    private static LevelView tile(CardView card, int index) {
        TableLayout table = card.findViewById(R.id.tbl_levels);
        TableRow row = (TableRow) table.getChildAt(index / 3);
        return (LevelView) row.getChildAt(index % 3);
    }

    /**
     * Reads, through Robolectric's shadow, which drawable resource the view's background was made
     * from, so it can be compared with R.drawable ids.
     */
    private static int face(View view, int id) {
        return shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String number(LevelView tile) {
        return ((TextView) tile.findViewById(R.id.tv_level_number)).getText().toString();
    }

    @Test
    public void firstRunShowsLevelOneOpenAndPlaysIt() {
        StartActivity menu = Phone.open(Phone.intent(StartActivity.class));
        Phone.tap(menu.findViewById(R.id.btn_play));
        LevelActivity picker = Phone.next(menu);

        // Reaching the picker on a first run saves level 1 as open with score 1, leaves level 2 at
        // 0 and turns music on.
        assertEquals("1", Phone.prefs().getString("level1score", null));
        assertEquals("0", Phone.prefs().getString("level2score", null));
        assertEquals("yes", Phone.prefs().getString("music", null));
        ViewPager pager = picker.findViewById(R.id.viewPager);
        assertEquals(10, pager.getAdapter().getCount());
        CardAdapter cards = (CardAdapter) pager.getAdapter();
        assertEquals("1", number(tile(cards.getCardViewAt(0), 0)));
        assertEquals("", number(tile(cards.getCardViewAt(0), 1)));

        // The arrows move the pager one page, and the right one starts the mpR player.
        Phone.tap(picker.findViewById(R.id.btn_right_arrow));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(picker.mpR).getState());
        Phone.tap(picker.findViewById(R.id.btn_left_arrow));
        assertEquals(0, pager.getCurrentItem());

        // A locked tile starts nothing; the open one starts the game with the level as a string
        // extra and finishes both the picker and the menu.
        Phone.tap(tile(cards.getCardViewAt(0), 1));
        assertNull(shadowOf(picker).getNextStartedActivity());
        Phone.tap(tile(cards.getCardViewAt(0), 0));
        PrincipalActivity game = Phone.next(picker);
        assertEquals("1", game.getIntent().getStringExtra("level"));
        assertTrue(picker.isFinishing());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void tileFaceFollowsStarsAndScore() {
        // The arguments match the saved values: level, stars, score. Score 1 with no stars is
        // open, so the number shows and the stars are gray.
        LevelView open = new LevelView(RuntimeEnvironment.getApplication(), 5, 0, 1);
        assertEquals("5", number(open));
        assertEquals(R.drawable.little_gray_star, face(open, R.id.iv_star_one));

        // Score 0 locks the tile: no number, a padlock and a gray background.
        LevelView locked = new LevelView(RuntimeEnvironment.getApplication(), 7, 0, 0);
        assertEquals("", number(locked));
        assertEquals(R.drawable.padlock_black, face(locked, R.id.tv_level_number));
        assertEquals(R.drawable.level_view_gray, face(locked, R.id.rl_level));

        // Level 20, the last tile of its card, shows a different locked face from the padlock.
        LevelView lockedTenth = new LevelView(RuntimeEnvironment.getApplication(), 20, 0, 0);
        assertEquals(R.drawable.bad_eyes, face(lockedTenth, R.id.tv_level_number));

        LevelView played = new LevelView(RuntimeEnvironment.getApplication(), 3, 2, 345);
        assertEquals("3", number(played));
        assertEquals(R.drawable.little_star, face(played, R.id.iv_star_one));
        assertEquals(R.drawable.little_star, face(played, R.id.iv_star_two));
        assertEquals(R.drawable.little_gray_star, face(played, R.id.iv_star_three));
    }

    @Test
    public void savedProgressPlacesLevelsOnCardsAndChecksFullCards() {
        SharedPreferences.Editor saved = Phone.prefs().edit().putString("created", "1");
        for (int level = 1; level <= 10; level++) {
            saved.putString("level" + level, "1").putString("level" + level + "score", "300");
        }
        // The editor keeps the last value given for a key, so level 1 ends with three stars; level
        // 11 is opened with score 1 on the second card.
        saved.putString("level1", "3").putString("level11score", "1").commit();

        StartActivity menu = Phone.open(Phone.intent(StartActivity.class));
        Phone.tap(menu.findViewById(R.id.btn_play));
        LevelActivity picker = Phone.next(menu);
        CardAdapter cards = (CardAdapter) ((ViewPager) picker.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(R.drawable.little_star, face(tile(cards.getCardViewAt(0), 0), R.id.iv_star_three));
        assertEquals("10", number(tile(cards.getCardViewAt(0), 9)));
        assertEquals("11", number(tile(cards.getCardViewAt(1), 0)));
        assertEquals(R.drawable.bad_eyes, face(tile(cards.getCardViewAt(1), 9), R.id.tv_level_number));
        // The first card, whose ten levels all have stars, is checked as full; the second, with
        // only level 11 open and unstarred, is not.
        assertTrue(((CheckBox) cards.getCardViewAt(0).findViewById(R.id.cb_full_level)).isChecked());
        assertFalse(((CheckBox) cards.getCardViewAt(1).findViewById(R.id.cb_full_level)).isChecked());

        Phone.tap(tile(cards.getCardViewAt(0), 9));
        assertEquals("10", shadowOf(picker).getNextStartedActivity().getStringExtra("level"));
        assertTrue(picker.isFinishing());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void frontCardIsRaisedAndScaledAndTradesPlacesOnPageChange() {
        LevelActivity picker = Phone.open(Phone.intent(LevelActivity.class));
        CardAdapter cards = (CardAdapter) ((ViewPager) picker.findViewById(R.id.viewPager)).getAdapter();
        float base = cards.getBaseElevation();
        assertTrue(base > 0);
        // Before any scroll, page 0 is in front at base times MAX_ELEVATION_FACTOR and page 1 sits
        // at base.
        assertEquals(base * CardAdapter.MAX_ELEVATION_FACTOR, cards.getCardViewAt(0).getCardElevation(), 0.01f);
        assertEquals(base, cards.getCardViewAt(1).getCardElevation(), 0.01f);
        assertTrue(cards.getCardViewAt(0).getScaleX() > cards.getCardViewAt(1).getScaleX());

        ViewPager pager = picker.findViewById(R.id.viewPager);
        // Half the page's content width: dragging by minus that brings page 1 halfway in, an
        // offset near 0.5, where both cards get base + base * (MAX_ELEVATION_FACTOR - 1) * 0.5,
        // hence equal elevations within half a unit.
        float halfPage = (pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight()) / 2f;
        pager.beginFakeDrag();
        pager.fakeDragBy(-halfPage);
        assertEquals(cards.getCardViewAt(0).getCardElevation(), cards.getCardViewAt(1).getCardElevation(), 0.5f);
        // The second half ends the drag on page 1 at offset 0, so the two cards have traded
        // elevation and scale.
        pager.fakeDragBy(-halfPage);
        pager.endFakeDrag();
        assertEquals(base, cards.getCardViewAt(0).getCardElevation(), 0.01f);
        assertEquals(base * CardAdapter.MAX_ELEVATION_FACTOR, cards.getCardViewAt(1).getCardElevation(), 0.01f);
        assertTrue(cards.getCardViewAt(1).getScaleX() > cards.getCardViewAt(0).getScaleX());

        Phone.tap(picker.findViewById(R.id.btn_home));
        assertTrue(picker.isFinishing());
    }
}
