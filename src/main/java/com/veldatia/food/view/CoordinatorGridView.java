/*
 * A GridView that hands vertical drags to a CoordinatorListener, so an outer coordinator can move
 * or switch views. Without a listener it behaves like a plain GridView. On down it records the raw
 * Y position. On move it passes the drag distance to the listener, offset when the grid is already
 * scrolled to its top. On up or cancel it clears the top state, and if the listener reports a drag
 * in progress it calls onSwitch and consumes the event.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CoordinatorGridView extends GridView {

    private static final String TAG = "CoordinatorGridView";

    public CoordinatorGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CoordinatorGridView(Context context) {
        this(context, null);
    }

    /**
     * Receives drags; while null every touch goes straight to the GridView.
     */
    private CoordinatorListener mListener;//滚动监听
    /**
     * Raw screen Y of the last ACTION_DOWN, the reference for drag distances.
     */
    private float mDownPositionY;
    /**
     * Whether the top of the grid has been reached during the current gesture; cleared on up or
     * cancel.
     */
    private boolean mIsTop = false;
    /**
     * Drag distance at the moment the top was first reached in this gesture.
     */
    private int mDragY;
    public CoordinatorGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        boolean isDealt = false;
        int action = event.getAction();
        int positionY = (int) event.getRawY();
        int positionX = (int) event.getRawX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownPositionY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, down at 800 and now at 700 gives
                // 100.
                int mDragModel = (int) (mDownPositionY - positionY);
                if (isScrollToTop(event)) {
                    // At the top, the distance is offset by the drag recorded on reaching the top.
                    // For example, if the top was reached at -150 and the drag is now -200, it
                    // passes 150 + (-200) = -50, the extra pull beyond the top.
                    isDealt = mListener.onCoordinateScroll(positionX, positionY, 0, Math.abs(mDragY) + mDragModel, true);
                } else {
                    isDealt = mListener.onCoordinateScroll(positionX, positionY, 0, mDragModel, isScrollToTop(event));
                }
                // If the listener consumed the move, the grid itself does not scroll for it.
                if (isDealt) {
                    return isDealt;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lets the next gesture record a fresh mDragY when it reaches the top.
                mIsTop = false;
                if (mListener.isBeingDragged()){
                    mListener.onSwitch();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isScrollToTop(MotionEvent event) {
        try {
            // On an empty grid getChildAt(0) is null; the resulting exception is caught and
            // treated as not at the top.
            if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == 0) {
                // Records mDragY only on the first top hit of a gesture, so later moves keep the
                // same offset.
                if (!mIsTop) {
                    mDragY = (int) (mDownPositionY - event.getRawY());
                    mIsTop = true;
                }
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }

    public void setCoordinatorListener(CoordinatorListener l) {
        this.mListener = l;
    }

}
