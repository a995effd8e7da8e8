/*
 * Binds the activity's RecyclerView and empty-state layout by resource id through the ButterKnife
 * finder, which requires both views to be present. reset clears both fields back to null.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class PhotoListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
    target.rvMain = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
    target.llNone = (LinearLayout) view;
  }

  public static void reset(PhotoListActivity target) {
    target.rvMain = null;
    target.llNone = null;
  }
}
