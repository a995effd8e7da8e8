/*
 * Decides per gesture whether a drag is sideways and, if so, stays out of it for the rest of that
 * gesture. Each down resets the state, each move compares the distance from the start point, and
 * up or cancel clears the flag.
 */
package com.veldatia.food.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pull-to-refresh layout that takes only vertical drags: a drag that starts out sideways is left
 * to the child (a horizontal list or pager inside the page) until the finger is lifted.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontal;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                // Each new gesture starts undecided.
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // Sideways wins only past the touch slop and when the drag is wider than tall:
                // with a slop of 8, moving 20 px across and 5 down marks it horizontal, while 6
                // across and 2 down stays undecided.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontal = true;
                    // Returning false leaves the events with the child; the flag keeps that so
                    // even if the finger later turns downward.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontal = false;
                break;
        }
        // Vertical or undecided moves go to the normal refresh handling.
        return super.onInterceptTouchEvent(ev);
    }
}
