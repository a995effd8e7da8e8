/*
 * Gives the same fastjson parse helper and JSON toString as BaseModel, but without the
 * ActiveAndroid Model base. Subclasses such as DietRecordBean inherit both.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class BaseModelInfo {

    /**
     * The cls argument fixes the result type. Empty input or a parse error returns null.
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
        String str = "";
        try {
            str = JSONObject.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
