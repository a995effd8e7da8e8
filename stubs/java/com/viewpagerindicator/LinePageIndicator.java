// Stand-in for com.viewpagerindicator.LinePageIndicator (ViewPagerIndicator 2.4.1, served only as
// apklib source that no longer compiles): one short line per page of a ViewPager, the current one
// drawn in a stronger colour.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class LinePageIndicator extends View {

    private static final float LINE_WIDTH = 24f;
    private static final float GAP        = 8f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager   mViewPager;
    private int         mCurrentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke, line width, gap and colours are fixed here, while the library reads them from
        // style attributes with dp-based defaults.
        mPaint.setStrokeWidth(4f);
    }

    /**
     * The library throws IllegalStateException for a pager without an adapter, but here binding
     * one works.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float total = count * LINE_WIDTH + (count - 1) * GAP;
        float x = (getWidth() - total) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mCurrentPage ? Color.WHITE : Color.GRAY);
            canvas.drawLine(x, y, x + LINE_WIDTH, y, mPaint);
            x += LINE_WIDTH + GAP;
        }
    }
}
