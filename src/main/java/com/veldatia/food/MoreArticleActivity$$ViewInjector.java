/*
 * Binds MoreArticleActivity's article list and pull-to-refresh layout to their views by id; each
 * lookup fails with an error naming the field if the view is missing, and reset sets both fields
 * back to null.
 */
package com.veldatia.food;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Injector for com.veldatia.food.MoreArticleActivity.
 */
public class MoreArticleActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MoreArticleActivity target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
    target.rvMain = (RecyclerView) view;
    view = (View) finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    target.srlRefresh = (SwipeRefreshLayout) view;
  }

  public static void reset(MoreArticleActivity target) {
    target.rvMain = null;
    target.srlRefresh = null;
  }
}
