/*
 * Binds the three views of EditPhotoMessageActivity by resource id. inject looks up each view
 * through the finder and source, casts it and assigns the matching field, and each lookup carries
 * a description of the field it fills.
 */
package com.veldatia.food;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.veldatia.food.view.NormalPagerSlidingTabStrip;

public class EditPhotoMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditPhotoMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = (EditText) view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
    target.slidingTabs = (NormalPagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) view;
  }

  /**
   * Nulls the fields so the activity no longer holds the views after unbinding.
   */
  public static void reset(EditPhotoMessageActivity target) {
    target.etDesc = null;
    target.slidingTabs = null;
    target.viewpager = null;
  }
}
