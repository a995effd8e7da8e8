/*
 * Holds one category node with optional nested sub-categories, and parses a JSON array of them
 * with fastjson.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    public int id;
    public String name;
    public String type;
    public String description;
    public String image_url;
    public int sub_category_count;
    public List<Category> sub_categories;

    /**
     * Returns null for empty input or a parse error, otherwise the list. Nested sub_categories are
     * filled by the same parse.
     */
    public static List<Category> parse(String jsonStr) {
        List<Category> categories = null;
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            categories = JSONObject.parseArray(jsonStr, Category.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return categories;

    }

}
