/*
 * A TextView that frames its text with white lines: a slanted stroke just left and just right of
 * the text, and a horizontal line at mid-height from each view edge in toward those strokes.
 * onSizeChanged measures the text at the view's text size and places a narrow rectangle on each
 * side of the text, treating it as centred. onDraw derives all four lines from those two
 * rectangles.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veldatia.food.util.ViewUtils;

public class ScanTipTextView extends TextView {

    private Context mContext;

    private Paint mPaint;

    private int color;

    private int dashWidth;

    private int width;

    private int height;

    private RectF leftRect;

    private RectF rightRect;

    private float rectWidth;

    public ScanTipTextView(Context context) {
        this(context, null);
    }

    public ScanTipTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
    }

    private void initPaint() {
        color = Color.WHITE;
        dashWidth = ViewUtils.dip2px(mContext, 1);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(dashWidth);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);

        // Width of each side rectangle, which sets how far the slanted strokes lean.
        rectWidth = ViewUtils.dip2px(mContext, 5);
        leftRect = new RectF();
        rightRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each slanted line runs from its rectangle's top-right corner to its bottom-left. The
        // horizontal lines end at the rectangle centres, 95 and 205 in the onSizeChanged example.
        canvas.drawLine(leftRect.right, 0, leftRect.left, height, mPaint);
        canvas.drawLine(rightRect.right, 0, rightRect.left, height, mPaint);
        canvas.drawLine(0, height / 2, leftRect.centerX(), height / 2, mPaint);
        canvas.drawLine(width, height / 2, rightRect.centerX(), height / 2, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // Copying the text size makes measureText match the size the TextView draws at.
        mPaint.setTextSize(getTextSize());

        String content = getText().toString();
        float measureText = mPaint.measureText(content);
        // The rectangles are recomputed only here, so they follow the text present at the last
        // size change. For example, width 300, text width 100 px and rectWidth 10 give a left
        // rectangle from 90 to 100 and a right one from 200 to 210.
        leftRect.set((width - measureText) / 2 - rectWidth, 0, (width - measureText) / 2, height);
        rightRect.set((width - measureText) / 2 + measureText, 0,
                (width - measureText) / 2 + measureText + rectWidth, height);
    }
}
