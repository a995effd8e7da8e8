package com.veldatia.food.util;

import java.util.regex.Pattern;

/**
 * Text checks of the login screens: blank input and mainland mobile numbers.
 */
public class TextUtil {

    /** 11 digits, starting with 1 and a second digit from 3 to 9. */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * True for a mainland (+86) mobile number, e.g. "13812345678".
     */
    public static boolean isPhoneNumber(String number) {
        return number != null && PHONE_NUMBER.matcher(number).matches();
    }
}
