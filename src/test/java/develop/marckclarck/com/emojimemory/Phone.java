package develop.marckclarck.com.emojimemory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Uses the app as a player does on a phone: time passes for real on the main looper (the game's
 * timer runs on its own thread) and the screen's frames step the view animations, a tap clicks the
 * view, and an activity that the app starts is brought up from the app's own intent.
 */
final class Phone {

    private Phone() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("levels", Context.MODE_PRIVATE);
    }

    /** Lets real time pass, moving the main looper's clock along with it. */
    static void pass(long millis) {
        long start = System.nanoTime();
        for (long done = 0; done < millis; ) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            long now = Math.min(millis, (System.nanoTime() - start) / 1000000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - done));
            done = now;
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String window : windows.getViewRootNames()) {
                frame(windows.getRootView(window));
            }
        }
    }

    /**
     * What drawing a frame does to a view animation. Robolectric steps view animations itself but
     * drops one that is started with startNow after setAnimation, as the game's bonus sticker is.
     */
    private static void frame(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            if (!animation.isInitialized()) {
                View parent = (View) view.getParent();
                animation.initialize(view.getWidth(), view.getHeight(), parent.getWidth(), parent.getHeight());
            }
            animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            View[] children = new View[group.getChildCount()];
            for (int i = 0; i < children.length; i++) {
                children[i] = group.getChildAt(i);
            }
            for (View child : children) {
                frame(child);
            }
        }
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        return activity;
    }

    /** The activity that the given one started last, brought up as the system would. */
    static <T extends Activity> T next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }
}
