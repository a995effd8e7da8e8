/*
 * Topic bean that fastjson builds from a JSON string and writes back out as JSON.
 */
package com.veldatia.food.model;

import com.alibaba.fastjson.JSONObject;

public class Topic {
    public int id;
    public String title;
    public String sub_title;
    public String image_url;
    public int page_count;

    /**
     * After printing the stack trace, returns null when parsing throws, so callers must check the
     * result.
     */
    public static Topic parse(String stringData) {
        try {
            return JSONObject.parseObject(stringData, Topic.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
