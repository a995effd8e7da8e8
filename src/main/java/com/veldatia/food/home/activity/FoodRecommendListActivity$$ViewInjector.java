/*
 * Binds and clears the two RecyclerView fields of FoodRecommendListActivity. inject looks up each
 * view by id through the ButterKnife finder and casts it to its field type. reset nulls both
 * fields so the activity no longer holds the views.
 */
package com.veldatia.food.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class FoodRecommendListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.home.activity.FoodRecommendListActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the description string
        // names the field in that failure.
        view = finder.findRequiredView(source, R.id.rv_recommend_category, "field 'rvRecommendCategory'");
        target.rvRecommendCategory = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.rv_recommend_food, "field 'rvRecommendFood'");
        target.rvRecommendFood = (RecyclerView) view;
    }

    public static void reset(com.veldatia.food.home.activity.FoodRecommendListActivity target) {
        target.rvRecommendCategory = null;
        target.rvRecommendFood = null;
    }
}
