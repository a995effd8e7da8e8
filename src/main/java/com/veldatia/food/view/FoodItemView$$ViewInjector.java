/*
 * Binds the five child views of a FoodItemView to its fields by resource id and routes taps on the
 * trash icon to the view's onClick through a debouncing listener, while reset sets the same fields
 * back to null. Each lookup is required, so a layout missing one of these ids makes inject fail
 * instead of leaving a null field.
 */
package com.veldatia.food.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

/**
 * Injector
 */
public class FoodItemView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.view.FoodItemView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_food_icon, "field 'ivFoodIcon'");
        target.ivFoodIcon = (de.hdodenhof.circleimageview.CircleImageView) view;
        view = finder.findRequiredView(source, R.id.tv_food_name, "field 'tvFoodName'");
        target.tvFoodName = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_food_calory, "field 'tvFoodCalory'");
        target.tvFoodCalory = (android.widget.TextView) view;
        // The description names both the field and the click method, so a failed lookup reports
        // both uses of this id.
        view = finder.findRequiredView(source, R.id.iv_trash, "field 'ivTrash' and method 'onClick'");
        target.ivTrash = (android.widget.ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_food_unit, "field 'tvFoodUint'");
        target.tvFoodUint = (android.widget.TextView) view;
    }

    public static void reset(com.veldatia.food.view.FoodItemView target) {
        target.ivFoodIcon = null;
        target.tvFoodName = null;
        target.tvFoodCalory = null;
        target.ivTrash = null;
        target.tvFoodUint = null;
    }
}
