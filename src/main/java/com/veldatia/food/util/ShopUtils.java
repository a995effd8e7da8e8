/*
 * Joins spec names into one display string and jumps back to the home screen.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.Intent;

import com.veldatia.food.HomeActivity;
import com.veldatia.food.model.FormatModel;

import java.util.List;

public class ShopUtils {

    public static String getFormatInfo(List<FormatModel> specs){  //拼接格式化信息字符串
        if (specs == null || specs.size() == 0)
            return "";
        StringBuffer formatInfo = new StringBuffer();
        for (FormatModel spe : specs){
            // Each name gets a leading space: names "Large" and "Red" give " Large Red".
            formatInfo.append(" " + spe.name);
        }
        return formatInfo.toString();
    }

    public static void scanAnyWhere(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // Clears any activities above an existing home screen; the caller is then finished too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
