/*
 * Static accessors over the app's default SharedPreferences, looked up through the application
 * context on every call. login writes the token and user fields from one JSON answer in a single
 * commit, and logout removes them. isLogin depends only on the token. Each setter commits
 * synchronously and touches just its own key.
 */
package com.veldatia.food.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.model.User;

import org.json.JSONObject;

/**
 * The logged-in user, kept in preferences: token, user_key, user JSON, name, avatar and the VIP
 * flag. A login answer is {"token":..., "user":{"user_key":..., ...}}.
 */
public class AccountUtils {

    private static final String KEY_TOKEN = "account_token";
    private static final String KEY_USER_KEY = "account_user_key";
    private static final String KEY_USER = "account_user";
    private static final String KEY_USER_NAME = "account_user_name";
    private static final String KEY_AVATAR_URL = "account_avatar_url";
    private static final String KEY_VIP = "account_vip";
    private static final String KEY_SHOW_RECOMMEND_GOODS = "account_show_recommend_goods";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(FoodApplication.getContext());
    }

    public static void login(JSONObject json) {
        // No override here, so the name and avatar come from the answer's user.
        login(null, null, json);
    }

    /**
     * A non-empty nickname or avatar replaces the one in the answer's user.
     */
    public static void login(String nickname, String avatarUrl, JSONObject json) {
        if (json == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        // A missing token is stored as the empty string, which isLogin reads as logged out.
        editor.putString(KEY_TOKEN, json.optString("token"));
        JSONObject userJson = json.optJSONObject("user");
        User user = userJson == null ? null : User.parse(userJson.toString());
        // If there is no user object, or it does not parse, the stored user fields keep their
        // previous values.
        if (user != null) {
            editor.putString(KEY_USER_KEY, user.user_key);
            editor.putString(KEY_USER, userJson.toString());
            editor.putString(KEY_USER_NAME, user.user_name);
            editor.putString(KEY_AVATAR_URL, user.avatar_url);
        }
        // The overrides are written after the user's fields, so they replace them within the same
        // commit.
        if (!TextUtils.isEmpty(nickname)) {
            editor.putString(KEY_USER_NAME, nickname);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            editor.putString(KEY_AVATAR_URL, avatarUrl);
        }
        editor.commit();
    }

    public static void logout() {
        // KEY_SHOW_RECOMMEND_GOODS is not removed, so a closed home recommendation stays closed
        // across logout and re-login.
        prefs().edit().remove(KEY_TOKEN).remove(KEY_USER_KEY).remove(KEY_USER).remove(KEY_USER_NAME)
                .remove(KEY_AVATAR_URL).remove(KEY_VIP).commit();
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        // Returns an empty string, not null, when no token is stored.
        return prefs().getString(KEY_TOKEN, "");
    }

    public static String getUserKey() {
        return prefs().getString(KEY_USER_KEY, "");
    }

    /**
     * Null when no user is stored.
     */
    public static User getUser() {
        String json = prefs().getString(KEY_USER, null);
        return json == null ? null : User.parse(json);
    }

    public static void setUser(User user) {
        // Rewrites only the user JSON. KEY_USER_KEY, KEY_USER_NAME and KEY_AVATAR_URL keep their
        // values, so getUserName can differ from the stored user.
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).commit();
    }

    public static String getUserName() {
        return prefs().getString(KEY_USER_NAME, "");
    }

    public static void setUserName(String name) {
        prefs().edit().putString(KEY_USER_NAME, name).commit();
    }

    public static void setAvatarUrl(String avatarUrl) {
        prefs().edit().putString(KEY_AVATAR_URL, avatarUrl).commit();
    }

    public static void setVip(boolean vip) {
        prefs().edit().putBoolean(KEY_VIP, vip).commit();
    }

    public static boolean getIsVip() {
        return prefs().getBoolean(KEY_VIP, false);
    }

    public static void showHomeRecommendGoods(boolean show) {
        prefs().edit().putBoolean(KEY_SHOW_RECOMMEND_GOODS, show).commit();
    }

    /**
     * Shown until the user closes it.
     */
    public static boolean hasShowHomeRecommendGoods() {
        // Defaults to true, so a fresh install shows it.
        return prefs().getBoolean(KEY_SHOW_RECOMMEND_GOODS, true);
    }
}
