/*
 * Looks up the five children of a FoodPopView by id (background circle, food icon, dash ring, spin
 * view and tag container) and casts each into its field, while reset sets them to null again. Each
 * lookup is required, so a layout without one of these ids makes inject fail, and each cast
 * expects the layout to use exactly these view classes.
 */
package com.veldatia.food.view;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.food.R;

/**
 * Injector
 */
public class FoodPopView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.view.FoodPopView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.civ_bg, "field 'civBg'");
        target.civBg = (de.hdodenhof.circleimageview.CircleImageView) view;
        view = finder.findRequiredView(source, R.id.civ_food_icon, "field 'civFoodIcon'");
        target.civFoodIcon = (de.hdodenhof.circleimageview.CircleImageView) view;
        view = finder.findRequiredView(source, R.id.cdv_dash, "field 'cdvDash'");
        target.cdvDash = (com.veldatia.food.view.CircleDashView) view;
        view = finder.findRequiredView(source, R.id.csv_view, "field 'csvSpinView'");
        target.csvSpinView = (com.veldatia.food.view.CircleSpinView) view;
        view = finder.findRequiredView(source, R.id.rl_tags, "field 'rlTagLayout'");
        target.rlTagLayout = (android.widget.RelativeLayout) view;
    }

    public static void reset(com.veldatia.food.view.FoodPopView target) {
        target.civBg = null;
        target.civFoodIcon = null;
        target.cdvDash = null;
        target.csvSpinView = null;
        target.rlTagLayout = null;
    }
}
