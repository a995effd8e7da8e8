/*
 * Reads error entries from a JSON response whose errors sit under an "errors" array. parseErrors
 * maps the whole array into ApiError objects with Gson. getErrorMessage and getErrorCode read only
 * the first entry through org.json and fall back to an empty string or 0.
 */
package com.veldatia.food.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiError {

    public int code;
    public String message;

    /**
     * Returns null both when the key is absent and when its value is not an array. An empty array
     * gives an empty list.
     */
    public static ArrayList<ApiError> parseErrors(JSONObject jsonObject) {

        ArrayList<ApiError> errs = null;
        if (jsonObject.has("errors")) {
            JSONArray jsonArray = jsonObject.optJSONArray("errors");

            if (jsonArray == null) {
                return null;
            }

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ApiError objects.
            Type listType = new TypeToken<ArrayList<ApiError>>() {
            }.getType();
            errs = new Gson().fromJson(jsonArray.toString(), listType);
        } else {
            return null;
        }
        return errs;
    }

    public static String getErrorMessage(JSONObject result) {
        String message = "";
        JSONArray ja = result.optJSONArray("errors");
        // A missing array, an empty array or a first entry that is not an object all leave the
        // empty-string default.
        if (ja != null && ja.length() > 0) {
            JSONObject jo = ja.optJSONObject(0);

            if (jo != null) {
                message = jo.optString("message");
            }
        }

        return message;
    }

    public static int getErrorCode(JSONObject result) {
        int code = 0;
        JSONArray ja = result.optJSONArray("errors");
        if (ja != null && ja.length() > 0) {
            JSONObject jo = ja.optJSONObject(0);

            if (jo != null) {
                code = jo.optInt("code");
            }
        }

        return code;
    }
}
