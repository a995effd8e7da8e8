/*
 * Returns the highest visible adapter position for a LinearLayoutManager (including
 * GridLayoutManager, which extends it) or a StaggeredGridLayoutManager. Any other manager gives
 * RecyclerView.NO_POSITION.
 */
package com.veldatia.food.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Last visible position of a linear, grid or staggered list.
 */
public class LayoutManagerUtil {

    public static int getLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest is taken: spans
            // ending at 10 and 12 give 12.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Starting at NO_POSITION (-1) keeps -1 when no span shows an item.
            int max = RecyclerView.NO_POSITION;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }
}
