/*
 * Moves an activity's window content into this layout and lets ViewDragHelper drag it right from
 * the left edge. attachToActivity must run first, because it sets the activity and the single
 * content child that every drag, layout and finish step uses. DragCallback keeps mContentLeft up
 * to date as the view moves, onLayout places the content at that offset, and computeScroll keeps
 * redrawing until a settle ends. When the content reaches its full width to the right, the
 * activity finishes with no transition animation.
 */
package com.veldatia.food.widgets.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The swipe-to-finish layout of the swipe-back screens: it takes the activity's window content
 * and lets a drag from the left edge slide it away; released past a third of the width (or
 * flung right) the activity finishes, otherwise the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Release threshold as a fraction of the content width; e.g. 0.3 of 1080 px is 324 px.
     */
    private static final float FINISH_FRACTION = 0.3f;
    private static final int MIN_FLING_VELOCITY_DP = 400;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // The minimum fling speed is converted from dp to pixels per second; e.g. density 3 gives
        // 1200.
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * Moves the activity's window content into this layout. The window itself turns transparent
     * and the content keeps the theme's window background.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The window background resource moves onto the content, so the content keeps it while the
        // window turns transparent. Whatever lies below then shows as the content slides away.
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content must leave the decor before it is added here, since a view can have only one
        // parent; this layout then becomes the decor's child.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Slides the content out to the right; the activity finishes when it is gone.
     */
    public void scrollToFinishActivity() {
        // computeScroll drives the settle, and onViewPositionChanged finishes the activity once
        // the left edge reaches the width.
        mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Every event is consumed while enabled, so the drag helper sees the whole gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            // The content is placed at its drag offset with its top at 0; this layout's padding is
            // not applied.
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a drag that starts on the left edge captures the content.
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range tells the helper the content can be dragged horizontally, which it
            // needs before intercepting drags that start over clickable children.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The content stays between 0 and its width, so it never moves left of its resting
            // place.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // isFinishing stops a second finish call while the view keeps reporting positions at
            // the far edge.
            if (left >= changedView.getWidth() && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling finishes, as does a release past the threshold. With width 1080
            // and no velocity, left 400 finishes and left 300 slides back.
            boolean finish = xvel > 0 || mContentLeft > width * FINISH_FRACTION;
            mDragHelper.settleCapturedViewAt(finish ? width : 0, 0);
            invalidate();
        }
    }
}
