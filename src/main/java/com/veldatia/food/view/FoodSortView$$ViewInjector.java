/*
 * Binds the grid and the bottom shadow of a FoodSortView to its fields by id, and fails on a
 * layout without either one; reset sets both to null. The shadow is stored as a plain View, so it
 * needs no cast.
 */
package com.veldatia.food.view;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.food.R;

/**
 * Injector
 */
public class FoodSortView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.view.FoodSortView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = (android.widget.GridView) view;
        view = finder.findRequiredView(source, R.id.bottom_shadow, "field 'bottomShadow'");
        target.bottomShadow = view;
    }

    public static void reset(com.veldatia.food.view.FoodSortView target) {
        target.list = null;
        target.bottomShadow = null;
    }
}
