package com.veldatia.food.util;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list stops scrolling with its last item in view, after a scroll
 * towards the end.
 */
public abstract class OnRecyclerLoadMoreListener extends RecyclerView.OnScrollListener {
    private boolean scrolledDown;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolledDown = dy > 0 || dx > 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !scrolledDown) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (manager == null || adapter == null || adapter.getItemCount() == 0) return;
        if (LayoutManagerUtil.getLastVisibleItemPosition(manager) >= adapter.getItemCount() - 1) {
            onLoadMore();
        }
    }
}
