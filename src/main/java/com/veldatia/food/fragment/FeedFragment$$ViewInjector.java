/*
 * Binds FeedFragment's tab strip and pager fields to views by id, and routes clicks on the search
 * text and the scan icon to the fragment's single onClick method, which tells them apart by view
 * id.
 */
package com.veldatia.food.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;

public class FeedFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final FeedFragment target, Object source) {
        View view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
        target.slidingTabs = (NormalPagerSlidingTabStrip) ((NormalPagerSlidingTabStrip) view);
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = (ViewPager) ((ViewPager) view);
        view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that follow another too closely, so rapid taps
        // open a screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to the views.
     */
    public static void reset(FeedFragment target) {
        target.slidingTabs = null;
        target.viewpager = null;
    }
}
