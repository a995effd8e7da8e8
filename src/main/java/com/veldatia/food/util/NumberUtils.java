package com.veldatia.food.util;

import java.util.regex.Pattern;

/**
 * Nickname rule: only Chinese characters, letters, digits and the underscore (see
 * R.string.check_user_name). Length is checked by the caller.
 */
public class NumberUtils {

    private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");

    public static boolean isUserName(String name) {
        return name != null && USER_NAME.matcher(name).matches();
    }
}
