/*
 * Binds ToolsFragment's annotated fields and click handlers to views looked up through a
 * ButterKnife Finder. inject runs once per view hierarchy: it finds each required view by id,
 * casts it to the field's declared type and assigns it, and sends clicks on ten ids to the single
 * ToolsFragment.onClick. reset clears only the seven stored fields. The two methods are paired:
 * every field inject assigns, reset nulls.
 */
package com.veldatia.food.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.module.DietRecordView3;

public class ToolsFragment$$ViewInjector {
    /**
     * source is the inflated root view passed in by ToolsFragment.onCreateView. findRequiredView
     * fails with the quoted description if an id is absent, so the layout must contain all eleven
     * ids.
     */
    public static void inject(ButterKnife.Finder finder, final ToolsFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        // The cast must match the field type declared in ToolsFragment; a layout with a different
        // widget class under this id throws ClassCastException here.
        target.llContent = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
        target.srlRefresh = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (ScrollView) view;
        // This id is used both for a field and for a click handler, so the view is stored and then
        // given a listener.
        view = finder.findRequiredView(source, R.id.layout_stick_search, "field 'layoutStickSearch' and method 'onClick'");
        target.layoutStickSearch = (LinearLayout) view;
        // Each click passes through ButterKnife's DebouncingOnClickListener before reaching
        // target.onClick. The fragment then tells views apart by view.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
        target.tv_search = (RelativeLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        view = finder.findRequiredView(source, R.id.iv_scan_top, "field 'ivScanTop' and method 'onClick'");
        target.ivScanTop = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        view = finder.findRequiredView(source, R.id.view_food_analysis, "field 'view_food_analysis' and method 'onClick'");
        target.view_food_analysis = (DietRecordView3) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        // Ids from here on only get click listeners and no field. There is nothing for reset to
        // clear for them.
        view = finder.findRequiredView(source, R.id.ll_home_compare, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        view = finder.findRequiredView(source, R.id.ll_food_list, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        view = finder.findRequiredView(source, R.id.ll_home_interests, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        view = finder.findRequiredView(source, R.id.ll_home_discern, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        // onClick has no case for iv_close_interests, so a click here runs only its trailing click
        // tracking.
        view = finder.findRequiredView(source, R.id.iv_close_interests, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
    }

    /**
     * Nulls the fields after the views are destroyed, so no view outlives them through the
     * fragment. Checks such as srlRefresh != null in ToolsFragment rely on this. Listeners set on
     * the views themselves are left as they are.
     */
    public static void reset(ToolsFragment target) {
        target.llContent = null;
        target.srlRefresh = null;
        target.scrollView = null;
        target.layoutStickSearch = null;
        target.tv_search = null;
        target.ivScanTop = null;
        target.view_food_analysis = null;
    }
}
