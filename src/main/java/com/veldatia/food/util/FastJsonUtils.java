/*
 * Wraps fastjson parsing and serialization so that any failure prints a stack trace and yields
 * null instead of throwing. The JSONObject overloads turn the object into text with toString()
 * before parsing.
 */
package com.veldatia.food.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONObject;

public class FastJsonUtils {

    public static <T> T fromJson(JSONObject object, Class<T> clazz) {
        T result = null;
        if (object != null) {
            try {
                result = JSON.parseObject(object.toString(), clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The object itself must be non-null; a missing key returns null, and so does a key whose
     * value is not a JSON object, since optJSONObject gives null for it.
     */
    public static <T> T fromJson(JSONObject object, String name, Class<T> clazz) {
        if (object.has(name))
            return fromJson(object.optJSONObject(name), clazz);
        else
            return null;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        try {
            result = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String toJson(Object object) {
        String result = null;
        try {
            result = JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Malformed input yields a null list rather than an empty one.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> result = null;
        try {
            result = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
