/*
 * Binds FoodFavoriteFragment's list view and empty-state layout by their view ids, casting each to
 * its field type. reset sets both fields back to null so the fragment no longer holds those views.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class FoodFavoriteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FoodFavoriteFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
    target.blvContent = (BooheeListView) view;
    view = finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
    target.llNone = (LinearLayout) view;
  }

  public static void reset(FoodFavoriteFragment target) {
    target.blvContent = null;
    target.llNone = null;
  }
}
