/*
 * Binds the upload fragment's list view and empty-state layout from source, and reset sets both
 * back to null. No click listeners are attached here; the fragment wires item taps itself.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class DietUploadFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DietUploadFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
    target.blvContent = (BooheeListView) view;
    view = finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
    target.llNone = (LinearLayout) view;
  }

  public static void reset(DietUploadFragment target) {
    target.blvContent = null;
    target.llNone = null;
  }
}
