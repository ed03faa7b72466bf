/*
 * Robolectric tests of the menu. On open, the title animation runs and the play button animates,
 * and with music on the intro player has started by 1100 ms. The buttons show SettingsDialog,
 * start LevelActivity or finish the menu. The settings test checks that toggles are only staged,
 * are written to prefs on confirm alone, and reach the static flags only when the menu goes
 * through start again.
 */
package develop.marckclarck.com.emojimemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void menuAnimatesAndPlaysMusicAndItsButtonsWork() {
        Phone.prefs().edit().putString("music", "yes").commit();
        StartActivity menu = Phone.open(Phone.intent(StartActivity.class));
        assertTrue(((AnimationDrawable) menu.findViewById(R.id.iv_tittle).getBackground()).isRunning());
        assertNotNull(menu.findViewById(R.id.btn_play).getAnimation());
        Phone.pass(1100);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(menu.mp_intro).getState());

        Phone.tap(menu.findViewById(R.id.btn_settings));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Phone.tap(menu.findViewById(R.id.btn_play));
        assertEquals(LevelActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        Phone.tap(menu.findViewById(R.id.btn_exit));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void settingsWriteStagedTogglesOnConfirmOnlyAndApplyWhenTheMenuNextStarts() {
        // Music and vibration on and sound off, so each toggle tap below flips a known value.
        Phone.prefs().edit().putString("music", "yes").putString("sound", "no").putString("vibration", "yes").commit();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity menu = controller.get();

        Phone.tap(menu.findViewById(R.id.btn_settings));
        SettingsDialog settings = (SettingsDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.toggle_music.isChecked());
        assertFalse(settings.toggle_sound.isChecked());
        Phone.tap(settings.toggle_sound);
        Phone.tap(settings.toggle_music);
        // Cancel closes the dialog and leaves both stored values as they were, despite the two
        // taps.
        Phone.tap(settings.btn_cancel);
        assertFalse(settings.isShowing());
        assertEquals("no", Phone.prefs().getString("sound", null));
        assertEquals("yes", Phone.prefs().getString("music", null));

        Phone.tap(menu.findViewById(R.id.btn_settings));
        // This is a new dialog. One sound tap turning sound to yes shows it began from the stored
        // no, so the cancelled taps did not carry over.
        settings = (SettingsDialog) ShadowDialog.getLatestDialog();
        Phone.tap(settings.toggle_sound);
        Phone.tap(settings.toggle_vibration);
        Phone.tap(settings.btn_confirm);
        assertEquals("yes", Phone.prefs().getString("sound", null));
        assertEquals("no", Phone.prefs().getString("vibration", null));
        assertEquals("yes", Phone.prefs().getString("music", null));
        // Confirm shows a toast whose custom view holds the success text in tv_toast.
        assertEquals(menu.getString(R.string.change_preferences_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());

        // After confirm the prefs hold yes, yet the flag is still false. It reads the new values
        // only once the menu is stopped and started again.
        assertFalse(StartActivity.sound);
        controller.pause().stop().restart().start().resume();
        assertTrue(StartActivity.sound);
        assertFalse(StartActivity.vibration);
    }
}
