/*
 * Robolectric tests of the win screen. Each test reaches it by opening PrincipalActivity at a
 * level, emptying the static global_list and ending the game with a chosen time left. The tests
 * check the timing of the stars, their sounds and particles, and the star count that time left
 * sets and stores per level. They also check that continue, restart and exit start the right
 * activity and finish the game.
 */
package develop.marckclarck.com.emojimemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WinActivityTest {

    /**
     * The PrincipalActivity from the latest win() call, kept so tests can check that leaving the
     * win screen finishes it.
     */
    private PrincipalActivity game;

    /**
     * Clears the board of a level with the given time left, which opens the win screen. Frames are
     * shown as time passes, as on a phone, so the particles fly for their time to live.
     */
    private WinActivity win(int level, int timeLeft) {
        ShadowChoreographer.setPaused(true);
        // Sound on, so the star players get started.
        Phone.prefs().edit().putString("sound", "yes").commit();
        game = Phone.open(Phone.intent(PrincipalActivity.class).putExtra("level", String.valueOf(level)));
        Phone.pass(2500);
        // With the list empty and remind set through reflection, IsEnd takes the winning path and
        // starts WinActivity, which Phone.next returns.
        PrincipalActivity.global_list.clear();
        ReflectionHelpers.setField(game, "remind", timeLeft);
        game.IsEnd();
        return Phone.next(game);
    }

    private static boolean lit(WinActivity win, int id) {
        // A star counts as lit when its background was made from little_star.
        return shadowOf(win.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.little_star;
    }

    @Test
    public void starsAppearInTurnWithSoundAndParticlesAndContinueOpensTheNextLevel() {
        WinActivity win = win(4, 800);
        ViewGroup content = win.findViewById(android.R.id.content);
        // Child count before any particles, used to see them added and later all removed.
        int views = content.getChildCount();

        // Stars light 600 ms apart: the first by 1250 ms, the second by 1850 ms and the third by
        // 2450 ms.
        Phone.pass(1250);
        assertTrue(lit(win, R.id.iv_one_star));
        assertFalse(lit(win, R.id.iv_two_star));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(win.mp_one_star).getState());
        assertTrue(content.getChildCount() > views);
        Phone.pass(600);
        assertTrue(lit(win, R.id.iv_two_star));
        assertFalse(lit(win, R.id.iv_three_star));
        Phone.pass(600);
        assertTrue(lit(win, R.id.iv_three_star));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(win.mp_three_star).getState());
        // By 3450 ms every particle view has been removed again.
        Phone.pass(1000);
        assertEquals(views, content.getChildCount());

        win.onBackPressed();
        assertFalse(win.isFinishing());
        Phone.tap(win.findViewById(R.id.btn_continue));
        Intent next = shadowOf(win).getNextStartedActivity();
        assertEquals(PrincipalActivity.class.getName(), next.getComponent().getClassName());
        // Continue passes the next level as a string: level 4 gives "5".
        assertEquals("5", next.getStringExtra("level"));
        assertTrue(game.isFinishing());
        assertTrue(win.isFinishing());
    }

    @Test
    public void timeLeftSetsTheStarsThatLightAndRestartOrExitLeaveTheGame() {
        // Boundary pairs: 249 gives 1 star and 250 gives 2; 549 gives 2 and 550 gives 3. The count
        // is stored as a string under level2.
        String[] stars = {"1", "2", "2", "3"};
        int[] timeLeft = {249, 250, 549, 550};
        WinActivity win = null;
        for (int i = 0; i < stars.length; i++) {
            win = win(2, timeLeft[i]);
            assertEquals(stars[i], Phone.prefs().getString("level2", null));
            Phone.pass(2500);
            assertTrue(lit(win, R.id.iv_one_star));
            assertEquals(!stars[i].equals("1"), lit(win, R.id.iv_two_star));
            assertEquals(stars[i].equals("3"), lit(win, R.id.iv_three_star));
        }
        Phone.tap(win.findViewById(R.id.btn_restart));
        assertEquals("2", shadowOf(win).getNextStartedActivity().getStringExtra("level"));
        assertTrue(game.isFinishing());

        // With no time left, even the first star stays unlit.
        WinActivity none = win(2, 0);
        Phone.pass(2500);
        assertFalse(lit(none, R.id.iv_one_star));
        Phone.tap(none.findViewById(R.id.btn_exit));
        assertEquals(StartActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }
}
