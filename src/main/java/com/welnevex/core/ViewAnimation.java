/*
 * Plays an animation preset from AndroidViewAnimations' Techniques on one view: the constructor
 * hides the view, the chainable setters adjust duration, interpolator and delay, and play shows
 * the view and starts the animator.
 */
package com.welnevex.core;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;

public class ViewAnimation {
    protected Techniques mTechniques = null;
    protected View mTarget = null;
    protected int mDuration = 1200;
    protected Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    protected int mDelay = 0;

    public ViewAnimation(View target, Techniques techniques) {
        mTarget = target;
        // INVISIBLE keeps the view's layout space, so nothing shifts when play makes it visible.
        show(false);
        mTechniques = techniques;
    }

    public ViewAnimation setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public ViewAnimation setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    public ViewAnimation setDelay(int delay) {
        mDelay = delay;
        return this;
    }

    public Techniques getBack() {
        return null;
    }

    protected void show(boolean isShow) {
        mTarget.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void play() {
        // Visibility is set before the animator starts, so the view is drawn from the first frame
        // of the animation.
        show(true);
        BaseViewAnimator animator = mTechniques.getAnimator();
        animator.setDuration(mDuration)
                .setInterpolator(mInterpolator)
                .setStartDelay(mDelay);
        animator.animate(mTarget);
    }
}
