/*
 * Draws a thick dashed arc and two thin white arcs on the same oval. Values from 0 to 100 set
 * where the white arcs sit and how long they are. A size change rebuilds the oval, inset from the
 * view bounds. setComeValue moves the white arcs' start angles, setGoValue sets their sweeps, and
 * onDraw paints all three arcs from these shared fields. Each update listener passes an animator's
 * current value to the matching setter and then invalidates, so every frame redraws with the new
 * angles.
 */
package com.veldatia.food.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.R;
import com.veldatia.food.util.ViewUtils;

public class ScanMiddleView extends View {

    private Paint externalPaint;

    private int strokeWidth;

    private Context mContext;

    private int darkColor;

    private int brightColor;

    private RectF externalCircle;

    /**
     * Start and sweep of the dashed arc, in degrees. Canvas measures angles clockwise from the
     * positive x axis, so this arc runs from just below the right side, through the bottom, to
     * past the left.
     */
    private float brightStartAngle = 55;

    private float sweepAngle = 175;

    private Paint circlePaint;

    private int dashWidth;

    private int dashSpace;

    /**
     * Initial angles of the two white arcs, which the setters overwrite. max is the input value
     * that gives each arc its full offset or sweep.
     */
    private float firstStartAngle = 240;

    private float firstSweepAngle = 70;

    private float secondStartAngle = 0;

    private float secondSweepAngle = 50;

    private float max = 100;

    private static final int DEFAULT_DURATION = 10000;

    private ValueAnimator goAnimator;

    private ValueAnimator comeAnimator;

    private int width;

    private int height;

    public ScanMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScanMiddleView(Context context) {
        this(context, null);
    }

    public ScanMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initValueAnimator() {
        goAnimator = new ValueAnimator();
        comeAnimator = new ValueAnimator();
        goAnimator.addUpdateListener(new GoAnimatorListenerImp());
        comeAnimator.addUpdateListener(new ComeAnimatorListenerImp());
    }

    /**
     * Shifts both white arcs forward in proportion to value/max: the first by up to 70 degrees
     * from 240, the second by up to 50 degrees from 0. Value 50 gives start angles 275 and 25, and
     * value 100 gives 310 and 50. Redrawing is left to the caller.
     */
    public void setComeValue(float value) {
        float goAngle = 70 * value / max;
        firstStartAngle = 240 + goAngle;
        float comeAngle = 50 * value / max;
        secondStartAngle = comeAngle;
    }

    /**
     * Sets the white arcs' lengths in proportion to value/max, up to 30 and 20 degrees. Value 0
     * makes both arcs empty, and value 100 gives 30 and 20, shorter than the initial 70 and 50.
     */
    public void setGoValue(float value) {
        firstSweepAngle = 30 * value / max;
        secondSweepAngle = 20 * value / max;
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        mContext = context;
        darkColor = mContext.getResources().getColor(R.color.scan_dash_color);
        brightColor = Color.WHITE;
        strokeWidth = ViewUtils.dip2px(mContext, 8);
        dashWidth = ViewUtils.dip2px(mContext, 1);
        dashSpace = ViewUtils.dip2px(mContext, 3);

        externalPaint = new Paint();
        externalPaint.setAntiAlias(true);
        externalPaint.setStrokeWidth(strokeWidth);
        externalPaint.setColor(darkColor);
        externalPaint.setStyle(Paint.Style.STROKE);
        // Dashes of dashWidth with gaps of dashSpace, laid along the 8dp-thick stroke, show as
        // short ticks across the arc rather than a solid band.
        externalPaint.setPathEffect(new DashPathEffect(new float[] { dashWidth, dashSpace }, dashSpace));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(dashWidth);
        circlePaint.setColor(brightColor);
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        initExternalCircle();
    }

    private void initExternalCircle() {
        externalCircle = new RectF();
        // Insets the oval by 1.7 stroke widths on each side so the thick stroke, which straddles
        // the oval's edge, stays inside the view. For example, a 16 px stroke gives 27.2 px of
        // padding, so a 200×200 view gets an oval from 27.2 to 172.8.
        float padding = strokeWidth * 1.7F;
        externalCircle.set(padding, padding, width - padding, height - padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(externalCircle, brightStartAngle, sweepAngle, false, externalPaint);

        // Sets the thin width again before each draw of the white arcs.
        circlePaint.setStrokeWidth(dashWidth);
        canvas.drawArc(externalCircle, firstStartAngle, firstSweepAngle, false, circlePaint);
        canvas.drawArc(externalCircle, secondStartAngle, secondSweepAngle, false, circlePaint);
    }

    private class GoAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The animated value is cast to Float, so the animator has to be given float values or
            // the cast fails.
            Float value = (Float) valueAnimator.getAnimatedValue();
            setGoValue(value);
            invalidate();
        }
    }

    private class ComeAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float value = (Float) valueAnimator.getAnimatedValue();
            setComeValue(value);
            invalidate();
        }
    }
}
