package com.veldatia.food.util;

import android.text.TextUtils;

/**
 * Prepares a web page address before a browser screen opens it: a signed-in user's token is
 * added, so the page can show that user's data.
 */
public class UrlUtils {

    public static String handleUrl(String url) {
        if (TextUtils.isEmpty(url) || !AccountUtils.isLogin() || url.contains("token=")) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String fragment = hash >= 0 ? url.substring(hash) : "";
        return base + (base.contains("?") ? "&" : "?") + "token=" + AccountUtils.getToken() + fragment;
    }
}
