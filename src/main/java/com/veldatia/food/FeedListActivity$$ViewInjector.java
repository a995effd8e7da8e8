/*
 * Looks up rv_feed_list in source and stores it as FeedListActivity's rvList, failing if it is
 * missing; reset clears that field.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class FeedListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.FeedListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_feed_list, "field 'rvList'");
    target.rvList = (RecyclerView) view;
  }

  public static void reset(com.veldatia.food.FeedListActivity target) {
    target.rvList = null;
  }
}
