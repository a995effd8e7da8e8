/*
 * Converts between JSON text or org.json objects and Java objects through one shared Gson
 * instance, created once in the static initializer. The JSONObject overloads turn the object back
 * into text before Gson reads it. parseList splits a JSON array into its elements and parses each
 * one with parseJson(String). Failures are printed and become null, or a shorter list, instead of
 * exceptions reaching the caller.
 */
package com.veldatia.food.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {

    private GsonUtils() {
    }

    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static <T> T parseJson(JSONObject jsonObject, Class<T> clazz) {
        T t = null;
        try {
            // Any Gson failure, including the NullPointerException from a null jsonObject, is
            // caught here, so the caller gets null.
            t = gson.fromJson(jsonObject.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> T parseJson(JSONObject jsonObject, String name, Class<T> clazz) {
        if (jsonObject.has(name)) {
            // optJSONObject gives null when the value is not an object, and the call above then
            // returns null.
            return parseJson(jsonObject.optJSONObject(name), clazz);
        }
        return null;
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        T t = null;
        try {
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toJsonString(Object object) {
        String json = null;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            return json;
        }
        return json;
    }

    public static <T> T parseList(String string, Class<?> clazz) {
        List<Object> objectList = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONArray jsonArray = new JSONArray(string);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString turns each element into its text so it can go through
                    // parseJson(String); an element that fails to parse adds a null entry rather
                    // than being skipped.
                    String jsonObject = jsonArray.getString(i);
                    Object t = parseJson(jsonObject, clazz);
                    objectList.add(t);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The unchecked cast means T must be a List type at the call site, such as List<Food>.
        // Empty or null input gives an empty list, and a JSONException partway through keeps the
        // elements read so far.
        return (T) objectList;
    }

    /**
     * The object is the list's one item.
     */
    public static <T> T parseList(JSONObject jsonObject, Class<?> clazz) {
        // Wraps the object in a one-element array, so the result is a list of size one, or an
        // empty list if the array text fails to parse.
        return parseList(new JSONArray().put(jsonObject).toString(), clazz);
    }

    public static <T> T parseList(JSONObject jsonObject, String name, Class<?> clazz) {
        if (jsonObject.has(name)) {
            // A value that is not array text makes the JSONArray constructor throw, so the caller
            // gets an empty list rather than null.
            return parseList(jsonObject.optString(name), clazz);
        }
        return null;
    }
}
