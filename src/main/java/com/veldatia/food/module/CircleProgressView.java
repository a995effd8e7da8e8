/*
 * Holds two fractions: mProgress is the clamped target and mShown is the fraction onDraw actually
 * paints. setProgress cancels any running animation and jumps mShown straight to the target.
 * start() instead animates mShown from 0 up to the target, redrawing on every frame. Both paints
 * share one stroke width, and onDraw fits the ring into the largest centred square, inset by half
 * a stroke so the stroke is never clipped.
 */
package com.veldatia.food.module;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A progress ring: a background circle and an arc from the top, clockwise, for the progress
 * (0..1). setProgress sets the target; start() draws the arc growing to it. With setHasDg(true) a
 * dot marks the arc's head.
 */
public class CircleProgressView extends View {

    /**
     * Length in milliseconds of the grow animation that start() runs.
     */
    private static final long DURATION = 800;

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;
    /**
     * Equals mProgress whenever no animation is running; during start() it climbs from 0 towards
     * mProgress.
     */
    private float mShown;
    private boolean mHasDg = true;
    private ValueAnimator mAnimator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp converted to pixels, for example 16px at density 2; both paints use it, so the arc
        // lies exactly on the background ring.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.parseColor("#33fe8d49"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FE8D49"));
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        mBackPaint.setColor(color);
        invalidate();
    }

    public void setHasDg(boolean hasDg) {
        mHasDg = hasDg;
        invalidate();
    }

    /**
     * Values above 1 draw a full ring.
     */
    public void setProgress(float progress) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // A negative input becomes 0, so only the background ring is drawn and the head dot is
        // skipped because mShown is not above 0.
        mProgress = Math.max(0, Math.min(1, progress));
        mShown = mProgress;
        invalidate();
    }

    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The animation always begins at 0 rather than at the currently shown fraction, so each
        // call regrows the arc from empty.
        mAnimator = ValueAnimator.ofFloat(0, mProgress);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShown = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's outline, so the oval is inset by half a stroke; e.g.
        // a 200x100 view with a 16px stroke gives size 100 and an oval from (58,8) to (142,92).
        float half = mBackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(mOval, mBackPaint);
        float sweep = 360 * mShown;
        // -90 degrees starts the arc at twelve o'clock and a positive sweep runs clockwise; mShown
        // 0.25 gives a 90 degree sweep ending at three o'clock.
        canvas.drawArc(mOval, -90, sweep, false, mProgressPaint);
        if (mHasDg && mShown > 0) {
            // The head sits at sweep-90 degrees on the oval; for sweep 90 the angle is 0, so cx is
            // centerX plus half the width and cy is centerY.
            double angle = Math.toRadians(sweep - 90);
            float cx = mOval.centerX() + (float) (mOval.width() / 2 * Math.cos(angle));
            float cy = mOval.centerY() + (float) (mOval.height() / 2 * Math.sin(angle));
            // The dot borrows the arc's paint, so the style is switched to fill and back;
            // otherwise the next arc would be drawn filled. Its radius is 0.75 of the stroke
            // width.
            mProgressPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, half * 1.5f, mProgressPaint);
            mProgressPaint.setStyle(Paint.Style.STROKE);
        }
    }
}
