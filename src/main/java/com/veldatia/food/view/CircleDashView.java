/*
 * Draws a dashed white circular arc that grows clockwise from the top of the view, animating from
 * empty to nearly full in one second. The constructor builds the dash paint and then the animator.
 * onSizeChanged computes the inset circle bounds that onDraw needs, so drawing depends on a size
 * change having happened first, as it does in normal layout. animateDrawDash runs the animator
 * from 0 to max; each update goes through setValue into the sweep angle and triggers a redraw.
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

import com.veldatia.food.util.ViewUtils;

public class CircleDashView extends View {

    private Context mContext;
    private int strokeWidth;
    private RectF progressCircle;
    private Paint dashPaint;
    private int width;
    private int height;
    private float padding;
    /**
     * Canvas angles start at 3 o'clock and increase clockwise, so 270 is 12 o'clock.
     */
    private float startAngle = 270;
    /**
     * Sweep in degrees; it stays 0, drawing nothing, until setValue or the animation runs.
     */
    private float plusAngle = 0;
    private ValueAnimator valueAnimator;
    private float max = 100;
    private int dashColor = Color.WHITE;
    /**
     * Dash and gap lengths are raw pixels, not dp, unlike the stroke width.
     */
    private int dashWidth = 5;
    private int dashSpace = 8;

    public CircleDashView(Context context) {
        this(context, null);
    }

    public CircleDashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleDashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initValueAnimator();
    }

    private void init () {
        strokeWidth = ViewUtils.dip2px(mContext, 1);
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setColor(dashColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        // The pattern is 5 px drawn and 8 px skipped, with the phase shifting where the first dash
        // begins along the arc.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashSpace}, dashSpace));
    }

    private void initValueAnimator () {
        valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(new ValueAnimatorListenerImp());
    }

    public void setValue (float value) {
        // Maps value onto the sweep angle. For example, 50 of max 100 gives 179.9 degrees, and 100
        // gives 359.8, so the circle never quite closes.
        plusAngle = (360f - 0.2f) * value / max;
    }

    @Override
    protected void onDraw (Canvas canvas) {
        canvas.drawArc(progressCircle, startAngle, plusAngle, false, dashPaint);
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        initCircleRect();
    }

    private void initCircleRect () {
        progressCircle = new RectF();
        // Insets the circle by 1.7 stroke widths so the stroke, which is centred on the rectangle
        // edge, is not clipped by the view bounds.
        padding = 1.7f * strokeWidth;
        progressCircle.set(padding, padding, width - padding, height - padding);
    }

    public void animateDrawDash () {
        if (valueAnimator != null) {
            // Every call restarts from 0, so repeated calls replay the whole fill rather than
            // continuing it.
            valueAnimator.setFloatValues(0, max);
            valueAnimator.setDuration(1000);
            valueAnimator.start();
        }
    }

    private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate (ValueAnimator valueAnimator) {
            Float value = (Float) valueAnimator.getAnimatedValue();
            setValue(value);
            invalidate();
        }
    }
}
