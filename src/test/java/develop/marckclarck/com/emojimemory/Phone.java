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
 * view, and an activity that the app starts is brought up from the app's own intent and shown
 * for a frame.
 */
final class Phone {

    private Phone() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("levels", Context.MODE_PRIVATE);
    }

    /**
     * Lets time pass a frame of 10 ms at a time on the main looper's clock, and at least as much
     * real time for the game's timer thread.
     */
    static void pass(long millis) {
        long start = System.nanoTime();
        for (long done = 10; done <= millis; done += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String window : windows.getViewRootNames()) {
                frame(windows.getRootView(window));
            }
            long ahead = done - (System.nanoTime() - start) / 1000000;
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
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
        pass(20);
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
        pass(20);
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
