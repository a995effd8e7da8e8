/*
 * Binds the views SearchFoodFragment needs by resource id inside source, casts each to its field's
 * type, and nulls those fields again in reset. inject must run after the layout exists and before
 * the fields are read. reset should run when the view goes away, so the fragment keeps no
 * references to dead views.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.view.FoodSortView;

public class SearchFoodFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.SearchFoodFragment target, Object source) {
        View view;
        // The description string only names the field, and the method where one is bound, in the
        // error that findRequiredView raises when the id is missing from source.
        view = finder.findRequiredView(source, R.id.rv_tag, "field 'rvTag'");
        target.rvTag = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.tv_ingredient, "field 'tvIngredient'");
        target.tvIngredient = (TextView) view;
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_ingredient, "field 'rlIngredient' and method 'onClick'");
        target.rlIngredient = (RelativeLayout) view;
        // Clicks on rl_ingredient go through a DebouncingOnClickListener, which suppresses rapid
        // repeated clicks, and only then reach the fragment's onClick.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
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
        view = finder.findRequiredView(source, R.id.tv_null, "field 'tvNull'");
        target.tvNull = (TextView) view;
        // The cb_select view is stored in the field named cbRecommend.
        view = finder.findRequiredView(source, R.id.cb_select, "field 'cbRecommend'");
        target.cbRecommend = (CheckBox) view;
    }

    /**
     * Drops every reference set in inject, including rlIngredient, whose click listener holds the
     * target.
     */
    public static void reset(com.veldatia.food.fragment.SearchFoodFragment target) {
        target.rvTag = null;
        target.tvIngredient = null;
        target.indicator = null;
        target.rlIngredient = null;
        target.sortBtn = null;
        target.rlTop = null;
        target.lvFoodList = null;
        target.foodSortView = null;
        target.tvNull = null;
        target.cbRecommend = null;
    }
}
