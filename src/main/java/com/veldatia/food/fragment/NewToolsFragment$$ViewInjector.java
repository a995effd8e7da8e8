/*
 * Binds NewToolsFragment's views from a source view. Four ids are looked up and stored into the
 * pager, indicator, content container and refresh layout fields. Four more get a listener whose
 * doClick passes the clicked view to target.onClick, which switches on the id. Each
 * findRequiredView call carries a description naming the field or method it serves.
 */
package com.veldatia.food.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.viewpagerindicator.LinePageIndicator;

public class NewToolsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewToolsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (LinePageIndicator) view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    target.srlRefresh = (SwipeRefreshLayout) view;
    // The search, scan and two header icons are not kept as fields, so only their listeners are
    // set and reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_tools_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_tools_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every stored field; the fragment's async callbacks compare llContent and srlRefresh with
   * null to tell that the view is gone.
   */
  public static void reset(NewToolsFragment target) {
    target.viewPager = null;
    target.indicator = null;
    target.llContent = null;
    target.srlRefresh = null;
  }
}
