/*
 * Plain public-field holder for a response: message, numeric code, and data with an intro URL and
 * fan flag.
 */
package com.veldatia.food.new_app.account.model;

public class FanIntroResp {

    public String message;
    public int code;
    public DataBean data;

    public static class DataBean {

        public String fans_intro_url;
        public boolean is_fans;
    }
}
