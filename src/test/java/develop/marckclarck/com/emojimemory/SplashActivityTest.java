/*
 * Robolectric tests of the splash screen. With sound on, it plays an intro, shows the logo by 2100
 * ms, and by 7100 ms it opens the menu and finishes. Leaving it releases the intro and cancels the
 * pending launch, and coming back schedules a single launch. Its static flags follow the stored
 * prefs.
 */
package develop.marckclarck.com.emojimemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Starts whatever the package's launcher intent names, so the test goes through the manifest's
     * launcher entry instead of naming SplashActivity.
     */
    private static SplashActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Phone.open(launcher);
    }

    @Test
    public void playsTheIntroShowsTheLogoAndOpensTheMenu() {
        Phone.prefs().edit().putString("sound", "yes").commit();
        SplashActivity splash = launch();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(splash.mp_intro).getState());

        // At 2100 ms the logo is up but nothing has started, so the menu launch comes later, by
        // 7100 ms.
        Phone.pass(2100);
        assertEquals(R.drawable.no_signal_logo,
                shadowOf(splash.findViewById(R.id.iv_no_signal_logo).getBackground()).getCreatedFromResId());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Phone.pass(5000);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashStopsItsIntroAndTimersAndComingBackStartsThemOnce() {
        Phone.prefs().edit().putString("sound", "yes").commit();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Kept before stopping because the check below needs this same player object; END means it
        // was released.
        MediaPlayer intro = splash.mp_intro;
        Phone.pass(1000);
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(intro).getState());
        // With the 1000 ms already passed, this reaches 8000 ms, past the 7100 ms of a normal run,
        // so null shows the launch was cancelled, not just late.
        Phone.pass(7000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        controller.restart().resume();
        Phone.pass(7100);
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        // getNextStartedActivity removes the intent it returns, so a second null shows only one
        // launch was scheduled after resuming.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void flagsFollowYesNoAMissingKeyOrKeepTheirValueForAnotherValue() {
        // Set true first so that keeping it under the unrecognised value "maybe" can be told apart
        // from a reset to false. Sound has no stored key and reads false.
        SplashActivity.vibration = true;
        Phone.prefs().edit().putString("music", "no").putString("vibration", "maybe").commit();
        SplashActivity splash = launch();
        assertFalse(SplashActivity.sound);
        assertNull(splash.mp_intro);
        assertFalse(SplashActivity.music);
        assertTrue(SplashActivity.vibration);
    }
}
