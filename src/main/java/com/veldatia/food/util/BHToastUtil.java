/*
 * Shows short toasts from text or from a string resource and skips empty text; the resource
 * overload looks up the string through AppBuild's application and then passes it to the text
 * overload.
 */
package com.veldatia.food.util;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.app.AppBuild;

public class BHToastUtil {

    public static void show(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(FoodApplication.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(@StringRes int resId) {
        String s = AppBuild.getApplication().getResources().getString(resId);
        if (!TextUtil.isEmpty(s)) {
            BHToastUtil.show(s);
        }
    }
}
