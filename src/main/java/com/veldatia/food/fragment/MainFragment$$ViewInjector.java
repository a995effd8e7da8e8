/*
 * Binds MainFragment's view fields and click handler to a view hierarchy: inject finds each view
 * by id, casts it to the field's type and stores it. The three clickable views all forward to the
 * same target.onClick, which tells them apart by id. reset clears only the fields, leaving the
 * listeners on the views.
 */
package com.veldatia.food.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class MainFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.MainFragment target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the quoted text names the field or
        // method in that error.
        view = finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        target.rvMain = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
        target.srlRefresh = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.rl_no_network, "field 'rlNoNetwork' and method 'onClick'");
        target.rlNoNetwork = (RelativeLayout) view;
        // DebouncingOnClickListener filters out rapid repeat clicks before they reach doClick.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
    }

    public static void reset(com.veldatia.food.fragment.MainFragment target) {
        // Nulling these fields is what the fragment's callbacks check for to detect that the view
        // is gone.
        target.rvMain = null;
        target.srlRefresh = null;
        target.rlNoNetwork = null;
    }
}
