/*
 * Binds FeedListFragment's recycler view, swipe-refresh layout and no-network panel to their views
 * by id, and makes taps on that panel call the fragment's onClick, which reloads the first page.
 */
package com.veldatia.food.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class FeedListFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final FeedListFragment target, Object source) {
        View view = finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        target.rvMain = (RecyclerView) ((RecyclerView) view);
        view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
        target.srlRefresh = (SwipeRefreshLayout) ((SwipeRefreshLayout) view);
        view = finder.findRequiredView(source, R.id.rl_no_network, "field 'rlNoNetwork' and method 'onClick'");
        target.rlNoNetwork = (RelativeLayout) ((RelativeLayout) view);
        // Debounced, so a burst of taps on the panel sends one reload rather than several.
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
    }

    /**
     * Called from onDestroyView; view callbacks that run later find these fields null and must
     * check for that.
     */
    public static void reset(FeedListFragment target) {
        target.rvMain = null;
        target.srlRefresh = null;
        target.rlNoNetwork = null;
    }
}
