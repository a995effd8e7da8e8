/*
 * The view registers itself as its own scroll listener. onScroll records whether the last row is
 * on screen, and onScrollStateChanged calls the load-more listener when scrolling stops while that
 * flag is set. An empty list never counts as being at the end.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for the next page (OnLoadMoreListener.onLoadMore) when it comes to rest
 * with its last row in view.
 */
public class BooheeListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLastVisible;

    public BooheeListView(Context context) {
        this(context, null);
    }

    public BooheeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This takes the list's only scroll-listener slot; another setOnScrollListener call would
        // replace it and stop load-more.
        super.setOnScrollListener(this);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Firing only when the scroll settles asks once per stop, not once per frame; settling at
        // the end again asks again.
        if (scrollState == SCROLL_STATE_IDLE && mLastVisible && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first row 10, 5 rows visible and 15 in total gives 15 >= 15, so the flag is
        // true.
        mLastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
