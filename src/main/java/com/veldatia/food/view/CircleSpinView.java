/*
 * Draws two red stroked arcs, one starting at 9 o'clock and one at 3 o'clock, and animates them
 * with two one-second animators started together by animateSpinView. goAnimator grows each arc's
 * sweep to about 90 degrees and back to 0. Meanwhile comeAnimator rotates both start angles
 * forward by up to about 190 degrees, keeping the arcs opposite each other. When comeAnimator
 * ends, the sweep is cleared, and if the food given to setBarcodeFood has no tags, an AnimateEvent
 * is posted on the default EventBus. For that reason setBarcodeFood must be called before
 * animateSpinView.
 */
package com.veldatia.food.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.R;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.event.AnimateEvent;
import com.veldatia.food.util.ViewUtils;

import de.greenrobot.event.EventBus;

/**
 * 自定义的圆圈view
 */
public class CircleSpinView extends View {
    private Context mContext;
    private int strokeWidth;
    private RectF progressCircle;
    private Paint mPaint;
    private int circleColor;
    private int width;
    private int height;
    private float padding;
    /**
     * 180 degrees is 9 o'clock on the canvas, where the upper arc begins.
     */
    private float topStartAngle = 180;
    /**
     * 0 degrees is 3 o'clock, where the lower arc begins.
     */
    private float bottomStartAngle = 0;
    //圆圈的角度
    private float plusAngle = 0;
    private ValueAnimator comeAnimator;
    private ValueAnimator goAnimator;
    private float max = 100;
    /**
     * Read only when the come animation ends, to decide whether to post the event.
     */
    private BarcodeFood mBarcodeFood;

    public CircleSpinView (Context context) {
        this(context, null);
    }

    public CircleSpinView (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSpinView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initValueAnimator();
    }

    private void init () {
        strokeWidth = ViewUtils.dip2px(mContext, 1);
        mPaint = new Paint();
        circleColor = mContext.getResources().getColor(R.color.food_detail_red);
        mPaint.setColor(circleColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
    }

    public void setBarcodeFood (BarcodeFood barcodeFood) {
        mBarcodeFood = barcodeFood;
    }

    @Override
    protected void onDraw (Canvas canvas) {
        // Both arcs share the same sweep, so they always have equal length.
        canvas.drawArc(progressCircle, topStartAngle, plusAngle, false, mPaint);
        canvas.drawArc(progressCircle, bottomStartAngle, plusAngle, false, mPaint);
    }

    private void initValueAnimator () {
        goAnimator = new ValueAnimator();
        goAnimator.addUpdateListener(new ValueAnimatorListenerImp());
        comeAnimator = new ValueAnimator();
        comeAnimator.addUpdateListener(new ComeAnimatorListenerImp());
        comeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart (Animator animation) {

            }

            @Override
            public void onAnimationEnd (Animator animation) {
                // Clearing the sweep hides both arcs, while the start angles keep their last
                // rotated values (about 369.8 and 189.8 degrees).
                plusAngle = 0;
                invalidate();
                // A null or empty tag list both count as no tags and trigger the event.
                if (mBarcodeFood.tags == null || mBarcodeFood.tags.size() == 0) {
                    EventBus.getDefault().post(new AnimateEvent());
                }
            }

            @Override
            public void onAnimationCancel (Animator animation) {

            }

            @Override
            public void onAnimationRepeat (Animator animation) {

            }
        });
    }

    public void setGoValue (float value) {
        // For example, value 50 gives 44.9 degrees; the peak at 100 gives 89.8.
        float angle = (90f - 0.2f) * value / max;
        plusAngle = angle;
    }

    public void setComeValue (float value) {
        float angle = (190f - 0.2f) * value / max;
        // Angles of 20 or less snap to 0, so rotation only starts once value passes about 10.5. At
        // that point the arcs jump straight to just over 20 degrees; for example, value 10 gives
        // 18.98, which becomes 0.
        angle = angle > 20 ? angle : 0;
        // The upper arc is kept exactly 180 degrees ahead of the lower one.
        topStartAngle = 180 + angle;
        bottomStartAngle = angle;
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
        padding = 1.7f * strokeWidth;
        progressCircle.set(padding, padding, width - padding, height - padding);
    }

    public void animateSpinView () {
        if (goAnimator != null) {
            // Going 0, max, 0 within the same second makes the arcs grow and shrink back while
            // they rotate.
            goAnimator.setFloatValues(0, max, 0);
            goAnimator.setDuration(1000);
            goAnimator.start();
        }
        if (comeAnimator != null) {
            // Starts right after goAnimator with the same duration, so both run side by side and
            // end together.
            comeAnimator.setFloatValues(0, max);
            comeAnimator.setDuration(1000);
            comeAnimator.start();
        }
    }

    private class ComeAnimatorListenerImp implements
            ValueAnimator.AnimatorUpdateListener{
        @Override
        public void onAnimationUpdate (ValueAnimator valueAnimator) {
            Float value = (Float) valueAnimator.getAnimatedValue();
            setComeValue(value);
            invalidate();
        }
    }

    private class ValueAnimatorListenerImp implements
            ValueAnimator.AnimatorUpdateListener{
        @Override
        public void onAnimationUpdate (ValueAnimator valueAnimator) {
            Float value = (Float) valueAnimator.getAnimatedValue();
            setGoValue(value);
            invalidate();
        }
    }
}
