/*
 * Stores the image source ("photo_album" or "take_photo") in `AppConfig` under two string-resource
 * keys. `SensorsUtils.confirmIngredientsAnalyze` later reads the confirm key and sends its value
 * as `page_from`. A save method must therefore run before `confirmAnalyze`; otherwise the stored
 * value is empty and no event is posted.
 */
package com.veldatia.food.util.sensor;

import com.veldatia.food.R;
import com.veldatia.food.app.AppBuild;
import com.veldatia.food.helper.AppConfig;

public class SensorsCameraBurden {

    /*相册获取图片分析*/
    public static void savePhotoAlbum() {
        // The resource text itself serves as the config key, and both keys receive the same source
        // value.
        AppConfig.Companion.getInstance().put(AppBuild.getApplication().getString(R.string.app_food_view_ingredients_analyze_successful_result), "photo_album");
        AppConfig.Companion.getInstance().put(AppBuild.getApplication().getString(R.string.app_food_confirm_ingredients_analyze), "photo_album");
    }

    /*拍照获取图片分析*/
    public static void saveTakePhoto() {
        AppConfig.Companion.getInstance().put(AppBuild.getApplication().getString(R.string.app_food_view_ingredients_analyze_successful_result), "take_photo");
        AppConfig.Companion.getInstance().put(AppBuild.getApplication().getString(R.string.app_food_confirm_ingredients_analyze), "take_photo");
    }

    /**
     * 触发确认分析结果
     **/
    public static void confirmAnalyze(){
        // Delegates directly, so it carries the same empty-value guard as
        // `SensorsUtils.confirmIngredientsAnalyze`.
        SensorsUtils.confirmIngredientsAnalyze();
    }

}
