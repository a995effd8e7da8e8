/*
 * Scroll listener that calls loadMore once when a downward scroll nears the end of the list. The
 * isLoadingMore flag blocks further calls until loadComplete is invoked, so callers must call it
 * after each load ends or loading never fires again.
 */
package com.veldatia.food.ui.adapter.base

import android.support.v7.widget.RecyclerView

import com.veldatia.food.util.LayoutManagerUtil

class RcvLoadMoreListener(
    val loadMore: () -> Unit) : RecyclerView.OnScrollListener() {
    private val mAheadLoadMoreNum = 4// 提前开始加载的item个数
    private var isLoadingMore: Boolean = false


    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        recyclerView?.adapter?.let { adapter ->
            val totalItemCount = adapter.itemCount
            if (recyclerView.layoutManager == null) return
            val lastVisibleItemPosition = LayoutManagerUtil.getLastVisibleItemPosition(recyclerView.layoutManager)
            if (!isLoadingMore && dy > 0) {
                // With 20 items, a last visible position of 15 triggers, since 15 + 4 >= 19.
                if (totalItemCount > 0 && (lastVisibleItemPosition + mAheadLoadMoreNum) >= totalItemCount - 1) {
                    isLoadingMore = true
                    loadMore()
                }
            }
        }
    }

    fun loadComplete() {
        isLoadingMore = false
    }

}
