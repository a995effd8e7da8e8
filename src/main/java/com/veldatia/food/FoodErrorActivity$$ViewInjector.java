/*
 * Binds the five views of FoodErrorActivity from a source object and later releases them. inject
 * looks up each view id through the Finder and casts it into the matching field of the target. For
 * the three image views it also registers a click listener that forwards to target.onClick. reset
 * nulls the same five fields so the activity no longer holds the views.
 */
package com.veldatia.food;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class FoodErrorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.FoodErrorActivity target, Object source) {
    View view;
    // The description string names the field, and the method where there is one, so a failed
    // lookup reports which binding it was for.
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.activity_food_error, "field 'activityFoodError'");
    target.activityFoodError = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv1' and method 'onClick'");
    target.iv1 = (android.widget.ImageView) view;
    // DebouncingOnClickListener drops a click that arrives right after one it has already handled,
    // then calls doClick. All three image views share target.onClick, which switches on the view
    // id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv2' and method 'onClick'");
    target.iv2 = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_3, "field 'iv3' and method 'onClick'");
    target.iv3 = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.veldatia.food.FoodErrorActivity target) {
    target.edit = null;
    target.activityFoodError = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
  }
}
