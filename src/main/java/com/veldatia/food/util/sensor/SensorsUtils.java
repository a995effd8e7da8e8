/*
 * Wraps each analytics event in a static method that fixes the event name, packs its arguments
 * into `JsonParams`, and passes them to `SensorsApi.postCommonEvent`, which appends the common
 * fields. Several methods check their string arguments with `TextUtils.isEmpty` and post nothing
 * when a check fails. The confirm event depends on a value stored earlier by
 * `SensorsCameraBurden`.
 */
package com.veldatia.food.util.sensor;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.food.R;
import com.veldatia.food.app.AppBuild;
import com.veldatia.food.helper.AppConfig;
import com.veldatia.food.volley.JsonParams;

public class SensorsUtils {
    /**
     * App 启动
     */
    public static void app_food_start() {
        // Uses the no-options overload, so the event carries only the common fields.
        SensorsApi.postCommonEvent("app_food_start");
    }

    /**
     * App 注册完成
     */
    public static void app_food_register() {
        SensorsApi.postCommonEvent("app_food_register");
    }

    /**
     * App 点击列表项
     *
     * @param page_from 来源页面
     */
    public static void app_food_item_ck(String page_from) {
        // There is no empty check here, unlike the ingredient and ranking methods below, so any
        // `page_from` is forwarded.
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        SensorsApi.postCommonEvent("app_food_item_ck", params);
    }

    /**
     * App 扫码返回结果
     *
     * @param states 扫码结果状态
     */
    public static void app_food_barcode_result(String states) {
        JsonParams params = new JsonParams();
        params.put("states", states);
        SensorsApi.postCommonEvent("app_food_barcode_result", params);
    }

    /**
     * App 查看食物分类
     *
     * @param page_from 来源页面
     * @param sort_of   分类标签
     */
    public static void app_food_foods_list_view(String page_from, String sort_of) {
        // Both arguments are sent unchecked under their own names.
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        params.put("sort_of", sort_of);
        SensorsApi.postCommonEvent("app_food_foods_list_view", params);
    }

    /**
     * App 搜索食物
     *
     * @param page_from 来源页面
     */
    public static void app_food_foods_search(String page_from) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        SensorsApi.postCommonEvent("app_food_foods_search", params);
    }

    /**
     * App 食物详情页
     */
    public static void app_food_foods_detail_view() {
        SensorsApi.postCommonEvent("app_food_foods_detail_view");
    }

    /**
     * App 不同搜索结果的对比
     */
    public static void app_food_search_comparison_ck() {
        SensorsApi.postCommonEvent("app_food_search_comparison_ck");
    }

    /**
     * App 唤起微信
     */
    public static void app_food_wechat_open() {
        SensorsApi.postCommonEvent("app_food_wechat_open");
    }

    /**
     * App 饮食记录内所有获取食物方式
     *
     * @param page_from  来源页面
     * @param meal_which 餐次
     */
    public static void app_food_eating_record(String page_from, String meal_which) {
        JsonParams params = new JsonParams();
        params.put("page_from", page_from);
        params.put("meal_which", meal_which);
        SensorsApi.postCommonEvent("app_food_eating_record", params);
    }

    /**
     * App 今日推荐区域图文的点击量
     */
    public static void app_food_foods_recommend_ck() {
        SensorsApi.postCommonEvent("app_food_foods_recommend_ck");
    }

    /**
     * App 营养食物详情页展示量
     *
     * @param nutrition_which 食物营养类型
     */
    public static void app_food_nutrition_order_view(String nutrition_which) {
        JsonParams params = new JsonParams();
        params.put("nutrition_which", nutrition_which);
        SensorsApi.postCommonEvent("app_food_nutrition_order_view", params);
    }

    /**
     * App 修改个人资料
     *
     * @param change_what 修改的内容
     */
    public static void app_food_profile_change(String change_what) {
        JsonParams params = new JsonParams();
        params.put("change_what", change_what);
        SensorsApi.postCommonEvent("app_food_profile_change", params);
    }

    //以下几个接口暂不记录


    /**
     * App 删除自定义收藏食物
     */
    public static void toDeleteFavoriteFood(Context context, String food_name) {
    }

    /**
     * App 收藏自定义食物
     */
    public static void toFavoriteFood(Context context, String food_name) {
    }

    /**
     * App 评测自定义食物
     */
    public static void toEstimateFood(Context context, String food_name) {
    }

    /**
     * App 食物营养元素的展示
     */
    public static void toFoodNutrientElement(String food_name) {
    }

    /**
     * App 提交食物纠错
     */
    public static void toSubmitErrorCorrectFood(String food_name) {
    }

    /**
     * App 分享食物成分分析结果
     */
    public static void ingredientsAnalyze(String share_to) {
        // The event name differs from the method name: it is
        // "app_food_share_ingredients_analyze_result".
        JsonParams options = new JsonParams();
        options.put("share_to", share_to);
        SensorsApi.postCommonEvent("app_food_share_ingredients_analyze_result", options);
    }

    /**
     * App 详细查看食物分析的结果
     */
    public static void ingredientsAnalyzeResultDetails(String see_what) {
        // `TextUtils.isEmpty` treats null and "" the same, so either one suppresses the event.
        if (!TextUtils.isEmpty(see_what)) {
            JsonParams options = new JsonParams();
            options.put("see_what", see_what);
            SensorsApi.postCommonEvent("app_food_view_ingredients_analyze_result_details", options);
        }
    }

    /**
     * App 成功对食物成分进行分析结果
     */
    public static void ingredientsAnalyzeResult(String page_from, int added_sugars, int TFAS, int food_additives) {
        // Only `page_from` is checked; the three counts are sent even when they are 0, e.g. (page,
        // 0, 0, 0) still posts.
        if (!TextUtils.isEmpty(page_from)) {
            JsonParams options = new JsonParams();
            options.put("page_from", page_from);
            options.put("added_sugars", added_sugars);
            options.put("TFAS", TFAS);
            options.put("food_additives", food_additives);
            SensorsApi.postCommonEvent("app_food_view_ingredients_analyze_successful_result", options);
        }
    }

    /**
     * App 确认食物分析结果
     */
    public static void confirmIngredientsAnalyze() {
        // Reads the source saved by `SensorsCameraBurden`; the cast throws `ClassCastException` if
        // a non-String was stored under that key.
        String temStr = (String) AppConfig.Companion.getInstance().getNoDelete(AppBuild.getApplication().getString(R.string.app_food_confirm_ingredients_analyze));
        if (!TextUtils.isEmpty(temStr)) {
            JsonParams options = new JsonParams();
            options.put("page_from", temStr);
            // One string resource acts as both the config key above and the event name, so
            // changing its text changes both.
            SensorsApi.postCommonEvent(AppBuild.getApplication().getResources().getString(R.string.app_food_confirm_ingredients_analyze), options);
        }
    }

    /**
     * App 点击配料分析按钮的点击量
     */
    public static void app_food_ingredients_analyze_ck() {
        // This event has no parameters beyond the common ones.
        SensorsApi.postCommonEvent("app_food_ingredients_analyze_ck");
    }

    /**
     * App 查看排行榜详情
     */
    public static void app_food_view_food_ranking_list_details(String classification, String list_name) {
        // Both strings must be non-empty; if either is missing, nothing is posted.
        if (!TextUtils.isEmpty(classification) && !TextUtils.isEmpty(list_name)) {
            JsonParams options = new JsonParams();
            options.put("classification", classification);
            options.put("list_name", list_name);
            SensorsApi.postCommonEvent("app_food_view_food_ranking_list_details", options);
        }
    }
}
