/*
 * Binds NewFeedFragment's views from a source view. Each findRequiredView call looks up an id and
 * stores the cast view in a target field. Three clickable views get a listener whose doClick
 * passes the clicked view to target.onClick, which switches on the view's id. reset must run when
 * the view is torn down; it nulls the three stored fields, including rlNoNetwork, which the
 * fragment's network callbacks test for null.
 */
package com.veldatia.food.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.flyco.tablayout.SlidingTabLayout;

public class NewFeedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewFeedFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stl_tab, "field 'ctlTab'");
    target.ctlTab = (SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.rl_no_network, "field 'rlNoNetwork' and method 'onClick'");
    target.rlNoNetwork = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // iv_left and iv_right only get listeners and are not stored, so reset has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(NewFeedFragment target) {
    target.ctlTab = null;
    target.viewPager = null;
    target.rlNoNetwork = null;
  }
}
