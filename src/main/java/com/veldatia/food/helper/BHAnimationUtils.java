/*
 * Drives a view's layout height from one pixel value to another with a ValueAnimator, rewriting
 * the view's LayoutParams on every frame so the parent lays it out again at each step. The
 * caller's listener, when one is given, hears the animation's start and end, which is where
 * follow-up work such as hiding a folded section belongs.
 */
package com.veldatia.food.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Animates a view's height, e.g. to fold and unfold a section.
 */
public class BHAnimationUtils {

    public static void setWidgetHeight(final View view, int fromHeight, int toHeight, long duration,
                                       Interpolator interpolator, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // The cast holds because ofInt produces Integer frame values; the view must
                // already have LayoutParams for this write to land.
                lp.height = (Integer) animation.getAnimatedValue();
                // Changing lp.height alone does not trigger a new layout; setting the params back
                // is what makes the new height show.
                view.setLayoutParams(lp);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
