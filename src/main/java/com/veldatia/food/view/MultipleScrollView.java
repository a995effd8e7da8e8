package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stacks a page (the top child, as tall as this view) over a bottom panel of a set height. When
 * the top child is scrolled to its end, further upward drags scroll this view to reveal the bottom
 * panel; once the panel is back out of sight, drags go to the top child again. Both children
 * report their ends through ChildScrollListener.
 */
public class MultipleScrollView extends LinearLayout {

    private View mTopChild;
    private View mBottomChild;
    private int mBottomHeight;
    private float mLastY;
    private final int mTouchSlop;

    public MultipleScrollView(Context context) {
        this(context, null);
    }

    public MultipleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTopChild(View top) {
        mTopChild = top;
    }

    public void setBottomChild(View bottom) {
        mBottomChild = bottom;
    }

    public void setBottomViewHeight(int height) {
        mBottomHeight = height;
        if (getScrollY() > height) {
            scrollTo(0, height);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mTopChild != null) {
            mTopChild.getLayoutParams().height = height;
        }
        if (mBottomChild != null && mBottomHeight > 0) {
            mBottomChild.getLayoutParams().height = mBottomHeight;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (Math.abs(dy) < mTouchSlop) {
                    break;
                }
                if (getScrollY() > 0) {
                    if (getScrollY() >= mBottomHeight
                            && (dy < 0 || (mBottomChild != null && mBottomChild.canScrollVertically(-1)))) {
                        // The bottom panel is fully shown and its content can take the drag.
                        break;
                    }
                    // The bottom panel is partly shown: this view scrolls.
                    return true;
                }
                if (dy < 0 && isChildAtBottom(mTopChild)) {
                    mLastY = ev.getY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                int target = Math.max(0, Math.min(mBottomHeight, getScrollY() + dy));
                scrollTo(0, target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private static boolean isChildAtBottom(View child) {
        return child instanceof ChildScrollListener && ((ChildScrollListener) child).isScrollBottom();
    }
}
