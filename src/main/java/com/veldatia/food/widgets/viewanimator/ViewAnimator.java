/*
 * Builds chains of animation steps. Each ViewAnimator is one step, holding the views it currently
 * targets and the ObjectAnimators added for them; property methods add one animator per view.
 * thenAnimate links a new step through mPrev and mNext. Nothing runs until start, which walks
 * mPrev back to the first step and plays it. Each step's end listener then plays mNext, so steps
 * run one after another while views within a step run together.
 */
package com.veldatia.food.widgets.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent view animations. ViewAnimator.animate(view) opens a step; property calls (scale,
 * rotation, translationX/Y, alpha, slideBottom) add animations of the current views;
 * andAnimate(view) adds views to the same step, thenAnimate(view) opens a step that runs after the
 * current one ends. duration, interpolator, repeatCount, onStart and onStop apply to the current
 * step. start() on any step runs the chain from its first step.
 */
public class ViewAnimator {

    private static final long DEFAULT_DURATION = 300;

    /**
     * Animators already added stay in the step even after andAnimate switches the target views.
     */
    private final List<Animator> mAnimators = new ArrayList<>();
    private View[] mViews;
    private long mDuration = DEFAULT_DURATION;
    private Interpolator mInterpolator;
    private int mRepeatCount;
    private AnimationListener.Start mStart;
    private AnimationListener.Stop mStop;
    private ViewAnimator mPrev;
    private ViewAnimator mNext;

    private ViewAnimator(View... views) {
        mViews = views;
    }

    public static ViewAnimator animate(View... views) {
        return new ViewAnimator(views);
    }

    /**
     * Later property calls target only these views; the step and its settings stay the same.
     */
    public ViewAnimator andAnimate(View... views) {
        mViews = views;
        return this;
    }

    public ViewAnimator thenAnimate(View... views) {
        // Setting mNext here replaces any next step set before, so a step has at most one
        // successor.
        ViewAnimator next = new ViewAnimator(views);
        next.mPrev = this;
        mNext = next;
        return next;
    }

    public ViewAnimator scale(float... values) {
        property("scaleX", values);
        // scaleX and scaleY get the same values, one animator each per view.
        return property("scaleY", values);
    }

    public ViewAnimator rotation(float... values) {
        return property("rotation", values);
    }

    public ViewAnimator translationX(float... values) {
        return property("translationX", values);
    }

    public ViewAnimator translationY(float... values) {
        return property("translationY", values);
    }

    public ViewAnimator alpha(float... values) {
        return property("alpha", values);
    }

    /**
     * Rises from the bottom of its parent into place while fading in.
     */
    public ViewAnimator slideBottom() {
        for (View view : mViews) {
            View parent = (View) view.getParent();
            // With a parent, the view starts as far below its place as the parent's height minus
            // its top, so it enters from the parent's bottom; e.g. parent 800 and top 600 give
            // 200. Without a parent it starts its own height below.
            float distance = parent == null ? view.getHeight() : parent.getHeight() - view.getTop();
            mAnimators.add(ObjectAnimator.ofFloat(view, "translationY", distance, 0));
            mAnimators.add(ObjectAnimator.ofFloat(view, "alpha", 0, 1));
        }
        return this;
    }

    public ViewAnimator duration(long duration) {
        mDuration = duration;
        return this;
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    /**
     * -1 repeats for ever.
     */
    public ViewAnimator repeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
        return this;
    }

    public ViewAnimator onStart(AnimationListener.Start start) {
        mStart = start;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop stop) {
        mStop = stop;
        return this;
    }

    public void start() {
        // start can be called on any step of the chain; it always plays from the first one.
        if (mPrev != null) {
            mPrev.start();
        } else {
            play();
        }
    }

    private ViewAnimator property(String name, float... values) {
        for (View view : mViews) {
            mAnimators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    private void play() {
        for (Animator animator : mAnimators) {
            ((ValueAnimator) animator).setRepeatCount(mRepeatCount);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(mAnimators);
        // The set's duration overrides each animator's own, so all of a step's animations last the
        // same time.
        set.setDuration(mDuration);
        if (mInterpolator != null) {
            set.setInterpolator(mInterpolator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mStart != null) {
                    mStart.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mStop != null) {
                    mStop.onStop();
                }
                // The next step starts only after this step's set ends and after its onStop runs.
                if (mNext != null) {
                    mNext.play();
                }
            }
        });
        set.start();
    }
}
