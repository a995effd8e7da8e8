/*
 * Converts article records to and from JSON with fastjson. parse expects an object whose
 * food_articles field holds an array. parseOne expects a single article object, and toJsonString
 * writes one back out. Each method catches exceptions, prints the stack trace and returns null.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {

    public long id;
    public String title;//标题
    public String sub_title;//子标题
    public String album_url;//图片
    public String banner_url;


    public String toJsonString() {
        String json = null;

        try {
            json = JSON.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * Example: {"food_articles":[{"id":1,"title":"a"}]} yields a one-element list. Empty input
     * returns null before any parsing.
     */
    public static List<Article> parse(String jsonStr) {
        List<Article> articles = null;
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject json = JSON.parseObject(jsonStr);
            if (json != null) {
                // jsonStr is reused here to hold the inner array text, not the original input.
                jsonStr = json.getString("food_articles");
                articles = JSONObject.parseArray(jsonStr, Article.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return articles;
    }


    public static Article parseOne(String jsonStr) {
        Article one = null;
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            one = JSON.parseObject(jsonStr, Article.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return one;
    }
}
