/*
 * Sends one analytics event to the Sensors Analytics SDK. It first adds common fields, such as
 * token, user key, versions, device model, channel and app key, to the caller's parameters, then
 * tracks and flushes the event.
 */
package com.veldatia.food.util.sensor;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.SystemUtils;
import com.veldatia.food.volley.JsonParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsApi {

    /**
     * 以公参的形式记录埋点
     *
     * @param eventName 埋点标识
     */
    public static void postCommonEvent(String eventName) {
        postCommonEvent(eventName, null);
    }

    /**
     * 以公参的形式记录事件
     *
     * @param eventName 埋点标识
     * @param options   事件参数
     */
    public static void postCommonEvent(String eventName, JsonParams options) {
        try {
            JSONObject jsonObject;
            // Null options become an empty object, so the one-argument overload still sends all
            // the common fields.
            if (options == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = options.toJson();
            }
            // `JSONObject.put` replaces existing keys, so the common fields overwrite any
            // same-named keys from the options.
            jsonObject.put("token", AccountUtils.getToken());
            jsonObject.put("user_key", AccountUtils.getUserKey());
            jsonObject.put("app_version", AppUtils.getVersionName());
            jsonObject.put("app_device", "android");
            jsonObject.put("os_version", SystemUtils.getVersionCode());
            jsonObject.put("phone_model", SystemUtils.getPhoneModel());
            jsonObject.put("channel", AppUtils.getChannel(FoodApplication.getContext()));
            jsonObject.put("app_key", "food");
            SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
            // Flushing after every track pushes the event out immediately instead of waiting for
            // the SDK's batching.
            SensorsDataAPI.sharedInstance().flush();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
