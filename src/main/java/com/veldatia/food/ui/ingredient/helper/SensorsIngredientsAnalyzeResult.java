/*
 * Static helpers that forward ingredient analysis events to SensorsUtils. One sends a stored
 * source value together with three counts; the other turns a tab index into a category key.
 */
package com.veldatia.food.ui.ingredient.helper;

import com.veldatia.food.helper.AppConfig;
import com.veldatia.food.util.sensor.SensorsUtils;

public class SensorsIngredientsAnalyzeResult {

    //成功后保存的事件参数
    public static void saveCheckResult(int added_sugar_count, int trans_fats_count, int food_additives_count) {
        //来源保存数据
        String ingredients_analyze_successful_result = (String) AppConfig.Companion.getInstance().getNoDelete("app_food_view_ingredients_analyze_successful_result");
        SensorsUtils.ingredientsAnalyzeResult(ingredients_analyze_successful_result, added_sugar_count, trans_fats_count, food_additives_count);
    }


    public static void checkDetail(int index) {
        String additives;
        // Indexes 0, 1 and 2 map to the sugar, trans fat and additive keys; any other index sends
        // nothing.
        switch (index) {
            case 0: //糖
                additives = "added_sugars";
                SensorsUtils.ingredientsAnalyzeResultDetails(additives);
                break;
            case 1: //反式
                additives = "TFAS";
                SensorsUtils.ingredientsAnalyzeResultDetails(additives);
                break;
            case 2: //食品添加剂
                additives = "food_additives";
                SensorsUtils.ingredientsAnalyzeResultDetails(additives);
                break;
            default:
                break;
        }

    }


}
