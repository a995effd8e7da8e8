/*
 * Draws a thin ring just inside the view: a white arc twice as thick as the dark arc that
 * completes the circle, with a round dot where each arc begins. Paints are built once at
 * construction, the oval is recomputed on each size change, and onDraw switches one shared paint's
 * width and color between arcs.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.R;
import com.veldatia.food.util.ViewUtils;

public class ScanInternalView extends View {
    private Paint externalPaint;
    private Paint roundPaint;
    private int width;
    private int height;
    private Context mContext;
    private RectF externalCircle;
    private int dashWidth;
    private int darkColor;
    private int brightColor;

    /**
     * White runs from 235 degrees sweeping 170 to 45; dark runs from 45 sweeping 190 back to 235,
     * closing the full circle.
     */
    private float firstStartAngle = 235.0f;
    private float firstSweepAngle = 170.0f;
    private float secondStartAngle = 45.0f;
    private float secondSweepAngle = 190.0f;

    public ScanInternalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ScanInternalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanInternalView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mContext = context;
        darkColor = mContext.getResources().getColor(R.color.scan_dash_color);
        brightColor = 0xffffffff;

        dashWidth = ViewUtils.dip2px(mContext, 1);

        externalPaint = new Paint();
        externalPaint.setAntiAlias(true);
        externalPaint.setStrokeWidth(dashWidth);
        externalPaint.setColor(brightColor);
        externalPaint.setStyle(Paint.Style.STROKE);

        roundPaint = new Paint();
        roundPaint.setAntiAlias(true);
        // Six dash widths thick with round caps, so a near-zero sweep renders as a filled dot
        // rather than a line.
        roundPaint.setStrokeWidth(dashWidth * 6);
        roundPaint.setColor(brightColor);
        roundPaint.setStyle(Paint.Style.STROKE);
        roundPaint.setStrokeJoin(Paint.Join.ROUND);
        roundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;

        initExternalCircle();
    }

    private void initExternalCircle() {
        externalCircle = new RectF();
        // An inset of two dash widths is twice the half-width of the thicker white stroke, keeping
        // that arc inside the view.
        float padding = dashWidth * 2;
        externalCircle.set(padding, padding, width - padding, height - padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        externalPaint.setStrokeWidth(dashWidth * 2);
        externalPaint.setColor(brightColor);
        canvas.drawArc(externalCircle, firstStartAngle, firstSweepAngle, false, externalPaint);
        // Width and color are reset because the dark arc shares this paint; without this it would
        // also be drawn at double width.
        externalPaint.setStrokeWidth(dashWidth);
        externalPaint.setColor(darkColor);
        canvas.drawArc(externalCircle, secondStartAngle, secondSweepAngle, false, externalPaint);
        // round dots at the start of each arc
        canvas.drawArc(externalCircle, firstStartAngle, 0.1f, false, roundPaint);
        // A 0.1-degree sweep has almost no length, so the round cap alone forms each dot, at 235
        // and 45 degrees.
        canvas.drawArc(externalCircle, secondStartAngle, 0.1f, false, roundPaint);
    }

}
