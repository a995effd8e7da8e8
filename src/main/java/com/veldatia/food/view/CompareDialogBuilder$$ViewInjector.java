/*
 * Binds CompareDialogBuilder's view fields to views found by id in an inflated layout, and clears
 * them again. inject asks the ButterKnife finder for each required id in source and casts the
 * result to the field's type. reset nulls every bound field. CompareDialogBuilder.builder calls
 * inject with the freshly inflated dialog layout as source.
 */
package com.veldatia.food.view;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class CompareDialogBuilder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.view.CompareDialogBuilder target, Object source) {
    View view;
    // The description string names the target field so the finder can identify which view was
    // missing.
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel'");
    target.ivCancel = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.civ_food_icon, "field 'civFoodIcon'");
    // The icon view must be a CircleImageView in the layout, or this cast fails.
    target.civFoodIcon = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_food_name, "field 'tvFoodName'");
    target.tvFoodName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_food_reason, "field 'tvFoodReason'");
    target.tvFoodReason = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bt_feedback, "field 'btFeedback'");
    target.btFeedback = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.bt_know, "field 'btKnow'");
    target.btKnow = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rlBg'");
    target.rlBg = (android.widget.RelativeLayout) view;
  }

  /**
   * Sets all seven fields back to null so the builder stops holding those views.
   */
  public static void reset(com.veldatia.food.view.CompareDialogBuilder target) {
    target.ivCancel = null;
    target.civFoodIcon = null;
    target.tvFoodName = null;
    target.tvFoodReason = null;
    target.btFeedback = null;
    target.btKnow = null;
    target.rlBg = null;
  }
}
