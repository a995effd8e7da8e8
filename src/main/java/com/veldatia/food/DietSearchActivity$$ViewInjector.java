/*
 * Binds the search screen's views to a DietSearchActivity's fields and wires its clicks. inject
 * looks up each id with findRequiredView, casts the view to the field's type and stores it. reset
 * later sets the same eight fields back to null, so inject must run before the activity touches
 * them.
 */
package com.veldatia.food;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.view.NormalPagerSlidingTabStrip;

public class DietSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DietSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = (EditText) view;
    // The debouncing wrapper passes each accepted tap to target.onClick, which tells the clear,
    // tip and back buttons apart by view id.
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'onClick'");
    target.iv_clear = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_result, "field 'lv_result'");
    target.lv_result = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_null, "field 'tv_null'");
    target.tv_null = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_tip, "field 'tv_search_tip' and method 'onClick'");
    target.tv_search_tip = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_result, "field 'll_result'");
    target.ll_result = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTab'");
    target.mSlidingTab = (NormalPagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    // The back button is looked up only to attach its click handler, so it has no field and reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are nulled; the listeners set during inject stay on the views.
   */
  public static void reset(DietSearchActivity target) {
    target.et_search = null;
    target.iv_clear = null;
    target.lv_result = null;
    target.tv_null = null;
    target.tv_search_tip = null;
    target.ll_result = null;
    target.mSlidingTab = null;
    target.mViewPager = null;
  }
}
