package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * Stand-in for the Leonids particle library, which no registry serves: a small replacement with
 * the members WinActivity calls. A shot sends images of the drawable from the emitter's centre,
 * each in a random direction at a random speed from the range (pixels per millisecond), fading
 * out, and removes each one after the time to live. No more than maxParticles are out at once.
 */
public class ParticleSystem {

    private ViewGroup mParent;
    private int mMaxParticles;
    private int mDrawableResId;
    private long mTimeToLive;
    private float mSpeedMin, mSpeedMax;
    private int mActiveParticles;
    private Random mRandom = new Random();

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        mParent = (ViewGroup) activity.findViewById(android.R.id.content);
        mMaxParticles = maxParticles;
        mDrawableResId = drawableResId;
        mTimeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        int[] parentLocation = new int[2];
        int[] emitterLocation = new int[2];
        mParent.getLocationInWindow(parentLocation);
        emitter.getLocationInWindow(emitterLocation);
        Drawable drawable = mParent.getResources().getDrawable(mDrawableResId);
        float x = emitterLocation[0] - parentLocation[0] + (emitter.getWidth() - drawable.getIntrinsicWidth()) / 2f;
        float y = emitterLocation[1] - parentLocation[1] + (emitter.getHeight() - drawable.getIntrinsicHeight()) / 2f;

        int count = Math.min(numParticles, mMaxParticles - mActiveParticles);
        for (int i = 0; i < count; i++) {
            final ImageView particle = new ImageView(mParent.getContext());
            particle.setImageDrawable(drawable.getConstantState().newDrawable());
            particle.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            particle.setTranslationX(x);
            particle.setTranslationY(y);
            mParent.addView(particle);
            mActiveParticles++;

            double angle = mRandom.nextDouble() * 2 * Math.PI;
            float distance = (mSpeedMin + mRandom.nextFloat() * (mSpeedMax - mSpeedMin)) * mTimeToLive;
            particle.animate()
                    .translationXBy((float) Math.cos(angle) * distance)
                    .translationYBy((float) Math.sin(angle) * distance)
                    .alpha(0f)
                    .setDuration(mTimeToLive)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mParent.removeView(particle);
                            mActiveParticles--;
                        }
                    });
        }
    }
}
