/*
 * Keeps the target number, the duration and the whole-number flag, set through chained calls that
 * each return this. Every start() builds a fresh ValueAnimator from 0 to the number and rewrites
 * the text on each frame. On the final frame it writes the exact target and notifies the listener.
 */
package com.veldatia.food.module;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * A TextView that counts up from 0 to a number: withNumber sets the number, setDuration the time,
 * start() runs the count and calls the EndListener at the end. Shows one decimal, or whole
 * numbers after setIntFormat().
 */
public class RiseNumberTextView extends AppCompatTextView implements RiseNumberBase {

    private static final long DEFAULT_DURATION = 1000;

    private float mNumber;
    /**
     * Stays 1000 ms unless setDuration replaces it.
     */
    private long mDuration = DEFAULT_DURATION;
    private boolean mIntFormat;
    private EndListener mEndListener;

    public RiseNumberTextView(Context context) {
        this(context, null);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface EndListener {
        void onEndFinish();
    }

    public void setIntFormat() {
        mIntFormat = true;
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        mNumber = number;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        mNumber = number;
        // The int overload turns whole-number formatting on for good; a later withNumber(float)
        // does not turn it off again.
        mIntFormat = true;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }

    @Override
    public void start() {
        // Counts from 0, so a negative number counts down.
        ValueAnimator animator = ValueAnimator.ofFloat(0, mNumber);
        animator.setDuration(mDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format((Float) animation.getAnimatedValue()));
                // The final frame has fraction 1; the text is then set from mNumber itself, so the
                // last value shown is the exact target formatted, e.g. 12.34 ends as "12.3".
                if (animation.getAnimatedFraction() >= 1) {
                    setText(format(mNumber));
                    if (mEndListener != null) {
                        mEndListener.onEndFinish();
                    }
                }
            }
        });
        animator.start();
    }

    private String format(float value) {
        // Math.round gives 12 for 12.46 and "%.1f" gives "12.5". The fixed locale keeps the output
        // from following the device's locale settings.
        return mIntFormat ? String.valueOf(Math.round(value)) : String.format(Locale.CHINA, "%.1f", value);
    }
}
