/*
 * Adds a fastjson parse helper and a JSON toString to an ActiveAndroid Model subclass.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.alibaba.fastjson.JSONObject;

/**
 * 在原来model上继承 activeAndroid
 *
 * @param <T>
 */
public class BaseModel<T> extends Model {

    /**
     * This is static and does not use the class's T. It returns null for empty input or on any
     * parse failure, after printing the stack trace.
     */
    public static <T> T parse(String json, Class<T> cls) {
        T one = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                one = JSONObject.parseObject(json, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return one;
    }

    @Override
    public String toString() {
        // Falls back to an empty string when serialization throws.
        String str = "";
        try {
            str = JSONObject.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
