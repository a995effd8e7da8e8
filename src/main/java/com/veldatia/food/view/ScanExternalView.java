/*
 * Draws a circular scanning frame: a thick dashed ring split into a white arc and a dark arc, plus
 * a thin solid dark arc on a smaller oval inside it. Paints and sizes are prepared once at
 * construction, both ovals are recomputed from the view size on each size change, and onDraw only
 * strokes arcs over them.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.R;
import com.veldatia.food.util.ViewUtils;

public class ScanExternalView extends View {
    private Paint externalPaint;
    private Paint circlePaint;

    private int width;
    private int height;
    private Context mContext;

    private RectF externalCircle;
    private RectF strokeCircle;

    private int strokeWidth;
    private int dashWidth;
    private int dashSpace;

    private int darkColor;
    private int brightColor;

    /**
     * White starts at 235 degrees (clockwise from 3 o'clock, as Canvas measures) and sweeps 170 to
     * 405, which is 45; dark sweeps 190 from 45 back to 235, so together they close the full ring.
     */
    private float brightStartAngle = 235.0f;
    private float brightSweepAngle = 170.0f;

    private float darkStartAngle = 45.0f;
    private float darkSweepAngle = 190.0f;

    public ScanExternalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ScanExternalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanExternalView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mContext = context;

        darkColor = mContext.getResources().getColor(R.color.scan_dash_color);
        brightColor = 0xffffffff;

        strokeWidth = ViewUtils.dip2px(mContext, 10);
        dashWidth = ViewUtils.dip2px(mContext, 1);
        dashSpace = ViewUtils.dip2px(mContext, 2.5f);

        externalPaint = new Paint();
        externalPaint.setAntiAlias(true);
        externalPaint.setStrokeWidth(strokeWidth);
        externalPaint.setColor(brightColor);
        externalPaint.setStyle(Paint.Style.STROKE);
        // Dashes one unit long with 2.5-unit gaps turn the thick stroke into short radial ticks.
        externalPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashSpace}, dashSpace));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(dashWidth * 1.5f);
        circlePaint.setColor(darkColor);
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
        strokeCircle = new RectF();

        // Inset is 1.7 stroke widths so the thick stroke stays inside the view; the inner oval
        // sits 1.5 times deeper, e.g. 17 and 25.5 dp for a 10 dp stroke.
        float padding = strokeWidth * 1.7f;
        externalCircle.set(padding, padding, width - padding, height - padding);
        strokeCircle.set(padding * 1.5f, padding * 1.5f, width - padding * 1.5f, height - padding * 1.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both ring arcs share this paint, so white must be restored each frame after the previous
        // draw left it dark.
        externalPaint.setColor(brightColor);
        canvas.drawArc(externalCircle, brightStartAngle, brightSweepAngle, false, externalPaint);
        externalPaint.setColor(darkColor);
        canvas.drawArc(externalCircle, darkStartAngle, darkSweepAngle, false, externalPaint);
        // Reuses the white span's angles, so the thin inner arc runs only beside the white side.
        canvas.drawArc(strokeCircle, brightStartAngle, brightSweepAngle, false, circlePaint);
    }

}
