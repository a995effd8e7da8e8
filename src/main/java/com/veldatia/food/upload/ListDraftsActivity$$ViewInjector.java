/*
 * Binds the view with id blv_content from source into the activity's blvContent field when inject
 * runs, and sets that field back to null in reset so the view is released.
 */
package com.veldatia.food.upload;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class ListDraftsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.upload.ListDraftsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
    target.blvContent = (BooheeListView) view;
  }

  public static void reset(com.veldatia.food.upload.ListDraftsActivity target) {
    target.blvContent = null;
  }
}
