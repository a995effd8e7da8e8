/*
 * Converts dp to pixels and reads string resources, using the application context from
 * FoodApplication when none is given.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.support.annotation.StringRes;

import com.veldatia.food.FoodApplication;

/**
 * 和UI相关
 */
public class BaseViewUtil {

    public static int dip2px(float dipValue) {
        return dip2px(FoodApplication.getContext(), dipValue);
    }

    public static int dip2px(Context context, float dipValue) {
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
            // With a null context, the dp value is simply truncated.
            return (int) (dipValue * scale + 0.5f);
        } else {
            return (int) dipValue;
        }
    }

    public static String getString(@StringRes int strId) {
        return FoodApplication.getContext().getResources().getString(strId);
    }

}
