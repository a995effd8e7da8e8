/*
 * Builds Volley JSON requests that carry app, device and account identity. The constructors log
 * the URL and body, then hand the body to JsonObjectRequest. getHeaders attaches identity headers
 * each time a request is sent, and the static helpers put the same identity into a parameter set
 * or a query string. Both the header path and the parameter path add app_key only when
 * urlContainFoodOriFood rejects the URL, so the two stay in step.
 */
package com.veldatia.food.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.app.AppBuild;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseJsonRequest extends JsonObjectRequest {
    private String mRequestUrl;

    public BaseJsonRequest(int method, String url, JsonParams jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // With an explicit method, the body is the JSON built by toJson, or there is no body when
        // jsonRequest is null.
        super(method, url, jsonRequest != null
                ? jsonRequest.toJson()
                : null, listener, errorListener);
        LogUtils.showLog("Volley/Request", url);
        if (jsonRequest != null) {
            LogUtils.logJson("Volley/Request", jsonRequest.toString());
        }
        mRequestUrl = url;
    }

    public BaseJsonRequest(String url, JsonParams jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Without a method, JsonObjectRequest picks POST when the body is non-null and GET when it
        // is null.
        super(url, jsonRequest != null
                ? jsonRequest.params
                : null, listener, errorListener);
        LogUtils.showLog("Volley/Request", url);
        if (jsonRequest != null) {
            LogUtils.logJson("Volley/Request", jsonRequest.toString());
        }
        mRequestUrl = url;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("app-version", AppUtils.getVersionName());
        headers.put("app-device", "Android");
        headers.put("os-version", SystemUtils.getVersionCode());
        headers.put("phone-model", SystemUtils.getPhoneModel());
        headers.put("Accept", "application/json");
        headers.put("User-Agent", "food/android");
        headers.put("device-id", SystemUtils.getUUID());
        // An empty or null account token falls back to the build configuration value, so requests
        // sent before login still carry one; User-Key below works the same way.
        headers.put("token", TextUtils.isEmpty(AccountUtils.getToken()) ? (String) AppBuild.getConfiguration("request_token") : AccountUtils.getToken());
        headers.put("User-Key", TextUtils.isEmpty(AccountUtils.getUserKey()) ? (String) AppBuild.getConfiguration("request_userKey") : AccountUtils.getUserKey());
        otherSpecialHeader(mRequestUrl, headers);
        return headers;
    }

    /**
     * Appends the encoded params after "?" when the URL has none yet, and after "&" otherwise:
     * "/a" with "x=1" gives "/a?x=1", and "/a?b=2" gives "/a?b=2&x=1". A null params returns the
     * URL unchanged.
     */
    public static String getUrlWithQueryString(String url, JsonParams params) {
        if (params != null) {
            String paramString = params.getEncodedParamString();
            if (url.indexOf("?") == -1) {
                url += "?" + paramString;
            } else {
                url += "&" + paramString;
            }
        }
        return url;
    }

    /**
     * Fills the given set in place, or a new one when it is null, and returns it. Unlike
     * getHeaders, token and user_key get no configuration fallback here.
     */
    public static JsonParams addDefaultParams(String url, JsonParams params) {
        if (params == null) {
            params = new JsonParams();
        }
        params.put("token", AccountUtils.getToken());
        params.put("user_key", AccountUtils.getUserKey());
        params.put("app_version", AppUtils.getVersionName());
        params.put("app_device", "Android");
        params.put("os_version", SystemUtils.getVersionCode());
        params.put("phone_model", SystemUtils.getPhoneModel());
        params.put("User-Agent", "food/android");
        params.put("channel", AppUtils.getChannel(FoodApplication.getContext()));
        otherSpecialParams(url, params);
        return params;
    }

    private static void otherSpecialParams(String url, JsonParams params) {
        if (!urlContainFoodOriFood(url)) {
            params.put("app_key", "food");
        }
    }

    private void otherSpecialHeader(String url, Map<String, String> headers) {
        if (!urlContainFoodOriFood(url)) {
            headers.put("app_key", "food");
        }
    }

    private static boolean urlContainFoodOriFood(String url) {
        /**
         * url 使用http://food或者http://ifood的话不添加app_key字段
         */
        try {
            String subUrl = url.substring(7);
            return subUrl.startsWith("food")
                    || subUrl.startsWith("ifood");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
