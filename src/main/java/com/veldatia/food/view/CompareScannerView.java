/*
 * Works out the frame rectangle when the view's size changes or when the scanner calls
 * setupViewFinder. onDraw paints four translucent bands around the frame and white L-shaped
 * corners on it. Until the view has a non-zero size, getFramingRect returns null and nothing is
 * drawn. The frame is replaced as a whole new Rect, never changed in place.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import me.dm7.barcodescanner.core.IViewFinder;

/**
 * The barcode scanner's view finder on the compare screen: dims the preview outside a centred
 * square frame, draws the frame's corners, and tells the scanner where the frame
 * is (getFramingRect), so only that part of the picture is decoded.
 */
public class CompareScannerView extends View implements IViewFinder {

    private final Paint mMaskPaint = new Paint();
    private final Paint mCornerPaint = new Paint();
    private Rect mFramingRect;

    public CompareScannerView(Context context) {
        this(context, null);
    }

    public CompareScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0x60000000 is black at about 38% alpha (0x60 of 0xFF).
        mMaskPaint.setColor(0x60000000);
        mCornerPaint.setColor(Color.WHITE);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        // The 4dp stroke is centred on each edge line, so half of it lies outside the frame.
        mCornerPaint.setStrokeWidth(dp(4));
    }

    @Override
    public void setupViewFinder() {
        updateFramingRect();
        invalidate();
    }

    @Override
    public Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFramingRect();
    }

    /**
     * A square of 60% of the shorter side, centred horizontally and a little above the middle.
     */
    private synchronized void updateFramingRect() {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0; returning here keeps the previous rect, or null.
        if (width == 0 || height == 0) {
            return;
        }
        // For example, 1080×1920 gives side 648, left 216, and top (1920 − 648) / 2 − 162 = 474.
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        // Shifting up by a quarter of the side puts the frame above centre; the clamp at 0 keeps
        // its top on screen.
        int top = Math.max(0, (height - side) / 2 - side / 4);
        mFramingRect = new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reading the field once means one consistent rect is used for the whole frame, even if
        // setupViewFinder replaces it meanwhile.
        Rect frame = mFramingRect;
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Above the frame, full width; the next two lines cover its left and right sides, and the
        // fourth covers everything below. Together they leave only the frame clear.
        canvas.drawRect(0, 0, width, frame.top, mMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mMaskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mMaskPaint);
        canvas.drawRect(0, frame.bottom, width, height, mMaskPaint);

        // Each corner is two 20dp strokes running from the corner point along the two edges that
        // meet there.
        int len = dp(20);
        canvas.drawLine(frame.left, frame.top, frame.left + len, frame.top, mCornerPaint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + len, mCornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right - len, frame.top, mCornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + len, mCornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + len, frame.bottom, mCornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - len, mCornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - len, frame.bottom, mCornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - len, mCornerPaint);
    }

    private int dp(float value) {
        // The value is truncated, e.g. 4dp at density 2.75 gives 11px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
