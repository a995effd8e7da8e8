/*
 * Binds the view fields of FoodSortListActivity by looking up each id in the source through the
 * finder and casting the view to the field's type. It also wires the ingredient row's click to the
 * activity's onClick. reset nulls the same seven fields, so the activity keeps no view references
 * after unbinding. inject needs the layout to be inflated first, because findRequiredView throws
 * when an id is absent.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.view.FoodSortView;

public class FoodSortListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.FoodSortListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ingredient, "field 'tvIngredient'");
    target.tvIngredient = (TextView) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_ingredient, "field 'rlIngredient' and method 'onClick'");
    target.rlIngredient = (RelativeLayout) view;
    // Clicks go through ButterKnife's DebouncingOnClickListener, so rapid repeat taps on the
    // ingredient row are collapsed before target.onClick runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_food_sort, "field 'sortBtn'");
    target.sortBtn = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lv_food_list, "field 'lvFoodList'");
    target.lvFoodList = (ListView) view;
    view = finder.findRequiredView(source, R.id.food_sort_view, "field 'foodSortView'");
    target.foodSortView = (FoodSortView) view;
  }

  public static void reset(com.veldatia.food.FoodSortListActivity target) {
    target.tvIngredient = null;
    target.indicator = null;
    target.rlIngredient = null;
    target.sortBtn = null;
    target.rlTop = null;
    target.lvFoodList = null;
    target.foodSortView = null;
  }
}
