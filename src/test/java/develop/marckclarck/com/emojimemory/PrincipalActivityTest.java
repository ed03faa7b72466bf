/*
 * Robolectric tests of the game screen, each reached from the picker as a player would unless it
 * needs the screen straight from an intent. They cover winning level 1, losing on time and
 * retrying, and pausing with a settings change. They also cover back during the preview, a tap
 * during the refill, level 36's info dialog, board sizes per level band and the cap on the time
 * bonus. PrincipalActivity keeps its cards, timer, music player and sound flag in static fields,
 * which outlive a test.
 */
package develop.marckclarck.com.emojimemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class PrincipalActivityTest {

    /** Opens the level from its tile in the picker, as a player does, and waits out the preview. */
    private static PrincipalActivity play(int level) {
        // Gives the level score 1 so its tile is open, and turns sound, music and vibration on
        // before the menu starts.
        Phone.prefs().edit().putString("created", "1").putString("level" + level + "score", "1")
                .putString("sound", "yes").putString("music", "yes").putString("vibration", "yes").commit();
        StartActivity menu = Phone.open(Phone.intent(StartActivity.class));
        Phone.tap(menu.findViewById(R.id.btn_play));
        LevelActivity picker = Phone.next(menu);
        CardAdapter cards = (CardAdapter) ((ViewPager) picker.findViewById(R.id.viewPager)).getAdapter();
        // Ten levels per card and three per row: level 36 is card 3, index 5, so row 1, column 2.
        TableLayout table = cards.getCardViewAt((level - 1) / 10).findViewById(R.id.tbl_levels);
        int index = (level - 1) % 10;
        Phone.tap(((TableRow) table.getChildAt(index / 3)).getChildAt(index % 3));
        PrincipalActivity game = Phone.next(picker);
        Phone.pass(3000);
        return game;
    }

    private static int timeLeft(PrincipalActivity game) {
        return Integer.parseInt(((Button) game.findViewById(R.id.tv_score)).getText().toString());
    }

    private static View partnerOf(View card) {
        // Iterates a copy because matched cards are taken out of global_list; the two cards of a
        // pair share a content description.
        for (View other : new ArrayList<View>(PrincipalActivity.global_list)) {
            if (other != card && other.getContentDescription().equals(card.getContentDescription())) {
                return other;
            }
        }
        throw new AssertionError("no partner");
    }

    private static View otherThan(View card) {
        // Any card whose content description differs makes a mismatched pair with the given one.
        for (View other : new ArrayList<View>(PrincipalActivity.global_list)) {
            if (!other.getContentDescription().equals(card.getContentDescription())) {
                return other;
            }
        }
        throw new AssertionError("no other card");
    }

    private static int face(View card) {
        return shadowOf(card.getBackground()).getCreatedFromResId();
    }

    @After
    public void stopTime() {
        // The timer is static and runs on its own thread, so without this it would keep ticking
        // into the next test.
        Timer timer = ReflectionHelpers.getStaticField(PrincipalActivity.class, "timer");
        if (timer != null) {
            timer.cancel();
        }
    }

    @Test
    public void levelOnePlaysThroughToTheWinScreen() {
        PrincipalActivity game = play(1);
        assertEquals("Level 1", ((Button) game.findViewById(R.id.btn_level)).getText().toString());
        // Level 1 deals four cards, two pairs, and once the preview ends time has started to fall
        // below 1000.
        assertEquals(4, PrincipalActivity.global_list.size());
        assertTrue(game.findViewById(R.id.btn_pause).isEnabled());
        assertTrue(timeLeft(game) < 1000);

        View first = PrincipalActivity.global_list.get(0);
        View wrong = otherThan(first);
        Phone.tap(first);
        Phone.pass(100);
        // An open card shows the drawable named by its content description; after a mismatch both
        // turn back to the wooden back within 300 ms.
        assertEquals(PrincipalActivity.getIntIdByString(game, first.getContentDescription().toString()), face(first));
        Phone.tap(wrong);
        Phone.pass(300);
        assertEquals(R.drawable.wood_card_background, face(first));
        assertEquals(R.drawable.wood_card_background, face(wrong));

        // Matches pairs until the list is empty, leaving 900 ms after each pair for the game to
        // handle the match.
        while (!PrincipalActivity.global_list.isEmpty()) {
            View card = PrincipalActivity.global_list.get(0);
            Phone.tap(card);
            Phone.pass(100);
            Phone.tap(partnerOf(card));
            Phone.pass(900);
        }
        Intent win = shadowOf(game).getNextStartedActivity();
        assertEquals(WinActivity.class.getName(), win.getComponent().getClassName());
        // Winning saves the stars for level 1, passes the same value to WinActivity, keeps the
        // score within 1 to 1000 and opens level 2 with score 1.
        String stars = Phone.prefs().getString("level1", "0");
        assertNotEquals("0", stars);
        assertEquals(stars, win.getStringExtra("stars"));
        int score = Integer.parseInt(Phone.prefs().getString("level1score", "0"));
        assertTrue(score > 0 && score <= 1000);
        assertEquals("1", Phone.prefs().getString("level2score", null));
    }

    @Test
    public void runningOutOfTimeLosesAndRetryRestartsTheLevel() {
        PrincipalActivity game = play(1);
        // Thirteen seconds without a tap run level 1's time out: the lost dialog shows and the
        // mp_time_hurry player has been made.
        Phone.pass(13000);
        Dialog lost = ShadowDialog.getLatestDialog();
        assertTrue(lost instanceof GameLostDialog);
        assertTrue(lost.isShowing());
        assertTrue(timeLeft(game) <= 0);
        assertNotNull(ReflectionHelpers.getField(game, "mp_time_hurry"));

        // Try again brings up a new game instance for the same level, with more than 500 left
        // after its preview.
        Phone.tap(lost.findViewById(R.id.btn_try));
        Phone.pass(3000);
        PrincipalActivity again = PrincipalActivity.getInstance();
        assertNotEquals(game, again);
        assertEquals("1", again.getIntent().getStringExtra("level"));
        assertTrue(timeLeft(again) > 500);

        Phone.pass(13000);
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit));
        assertEquals(StartActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void pauseStopsTimeAndResumeAppliesSettingsChangedMeanwhile() {
        PrincipalActivity game = play(1);
        Phone.tap(game.findViewById(R.id.btn_pause));
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause instanceof PauseDialog);
        int stopped = timeLeft(game);
        // Pausing ends the game music player and freezes time, checked over 500 ms.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(PrincipalActivity.mp_ongame).getState());
        Phone.pass(500);
        assertEquals(stopped, timeLeft(game));

        // Sound is switched off in the settings dialog opened over the pause dialog; after resume
        // PrincipalActivity.sound is off and the music has started again.
        Phone.tap(pause.findViewById(R.id.btn_settings));
        SettingsDialog settings = (SettingsDialog) ShadowDialog.getLatestDialog();
        Phone.tap(settings.toggle_sound);
        Phone.tap(settings.findViewById(R.id.btn_confirm));
        Phone.tap(pause.findViewById(R.id.btn_resume));
        assertFalse(pause.isShowing());
        assertFalse(PrincipalActivity.sound);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(PrincipalActivity.mp_ongame).getState());
        // Time runs again: 300 ms later it has fallen, but by less than 200.
        Phone.pass(300);
        assertTrue(timeLeft(game) < stopped);
        assertTrue(timeLeft(game) > stopped - 200);

        // Back during play opens a new pause dialog, whose exit goes to the menu.
        game.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PauseDialog);
        Phone.tap(again.findViewById(R.id.btn_exit));
        assertEquals(StartActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void backDuringThePreviewPausesTheGameUntilResume() {
        ReflectionHelpers.setStaticField(PrincipalActivity.class, "tt", null);
        // Opened straight from an intent, so the preview is still running when back is pressed.
        // The pause dialog holds through 2500 ms with the cards disabled, and resume starts the
        // clock and enables the pause button.
        PrincipalActivity game = Phone.open(Phone.intent(PrincipalActivity.class).putExtra("level", "1"));
        game.onBackPressed();
        Dialog pause = ShadowDialog.getLatestDialog();
        Phone.pass(2500);
        assertTrue(pause.isShowing());
        assertFalse(PrincipalActivity.global_list.get(0).isEnabled());
        Phone.tap(pause.findViewById(R.id.btn_resume));
        Phone.pass(300);
        assertTrue(timeLeft(game) < 1000);
        assertTrue(game.findViewById(R.id.btn_pause).isEnabled());
    }

    @Test
    public void aCardOpenedDuringTheRefillCannotBePickedAgainAsItsOwnPartner() {
        PrincipalActivity game = play(1);
        View first = PrincipalActivity.global_list.get(0);
        View other = otherThan(first);
        // The first pair is matched, then a third card is tapped 100 ms into the refill. Once the
        // refill ends, that card is still disabled as open while its partner is enabled, so only
        // the partner can complete the pair.
        Phone.tap(first);
        Phone.pass(100);
        Phone.tap(partnerOf(first));
        Phone.pass(100);
        Phone.tap(other);
        Phone.pass(900);
        assertFalse(game.is_reverse);
        assertFalse(other.isEnabled());
        assertTrue(partnerOf(other).isEnabled());
    }

    @Test
    public void levelThirtySixShowsOnlyTheInfoDialog() {
        // Level 36 deals no board and shows only the info dialog, which back does not close.
        PrincipalActivity game = play(36);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof InfoDialog);
        assertEquals(0, ((LinearLayout) game.findViewById(R.id.ll_game)).getChildCount());
        game.onBackPressed();
        assertTrue(info.isShowing());
        Phone.tap(info.findViewById(R.id.btn_exit));
        assertEquals(StartActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void eachBandOfLevelsSetsItsBoardAndTickPeriod() {
        // Each entry is level, rows, columns, time_period: level 6 gets a 3 by 3 board ticking at
        // 15, and level 31 a 6 by 6 board at 40.
        int[][] bands = {{6, 3, 3, 15}, {31, 6, 6, 40}};
        for (int[] band : bands) {
            PrincipalActivity game = Phone.open(
                    Phone.intent(PrincipalActivity.class).putExtra("level", String.valueOf(band[0])));
            TableLayout board = (TableLayout) ((LinearLayout) game.findViewById(R.id.ll_game)).getChildAt(0);
            assertEquals(band[1], board.getChildCount());
            assertEquals(band[2], ((TableRow) board.getChildAt(0)).getChildCount());
            assertEquals(band[3], (int) ReflectionHelpers.getStaticField(PrincipalActivity.class, "time_period"));
            // Nine places is an odd count: the middle one, row 1 column 1, is hidden and eight
            // cards are dealt.
            if (band[0] == 6) {
                assertEquals(View.INVISIBLE, ((TableRow) board.getChildAt(1)).getChildAt(1).getVisibility());
                assertEquals(8, PrincipalActivity.global_list.size());
            }
        }
    }

    @Test
    public void refillAddsTheBonusButStopsAt1000ThenTimeRunsOnEvenAfterAPause() {
        PrincipalActivity game = play(1);
        // remind is the time left: from 500 the whole bonus of 50 fits, but from 980 only 20 fits
        // below 1000.
        ReflectionHelpers.setField(game, "remind", 500);
        game.reverseTime(50);
        assertEquals(50, (int) ReflectionHelpers.getField(game, "max_dif_remind"));
        Phone.pass(200);
        ReflectionHelpers.setField(game, "remind", 980);
        game.reverseTime(50);
        assertEquals(20, (int) ReflectionHelpers.getField(game, "max_dif_remind"));
        assertTrue(game.is_reverse);
        Phone.pass(200);
        assertFalse(game.is_reverse);
        assertTrue(timeLeft(game) < 1000);

        // A bonus of 200 from 500 would reach 700; after a pause and resume during the refill and
        // 500 ms more, the refill has ended with time still above 600.
        ReflectionHelpers.setField(game, "remind", 500);
        game.reverseTime(200);
        Phone.tap(game.findViewById(R.id.btn_pause));
        Phone.tap(((PauseDialog) ShadowDialog.getLatestDialog()).btn_resume);
        Phone.pass(500);
        assertFalse(game.is_reverse);
        assertTrue(timeLeft(game) > 600);
    }
}
