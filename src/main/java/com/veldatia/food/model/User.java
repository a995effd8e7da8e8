package com.veldatia.food.model;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The account's user: the "user" of a login answer or the "profile" of the profile answers.
 */
public class User {

    public String user_key;
    public String user_type;
    public String cellphone;
    public boolean cellphone_state;
    public String user_name;
    public String avatar_url;
    public String distinct_id;
    /** "1" man, "2" woman. */
    public String sex_type;
    /** yyyy-MM-dd */
    public String birthday;
    public float height;
    public float begin_weight;
    public int target_calory;

    /**
     * Null on empty or unparseable JSON.
     */
    public static User parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, User.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gender, birthday, height and weight are all filled in (what ProfileActivity asks for).
     */
    public boolean hasProfile() {
        return !TextUtils.isEmpty(sex_type) && !TextUtils.isEmpty(birthday) && height > 0
                && begin_weight > 0;
    }

    public String getGender() {
        return "1".equals(sex_type) ? "男" : "女";
    }
}
