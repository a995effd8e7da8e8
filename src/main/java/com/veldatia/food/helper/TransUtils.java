/*
 * Escapes every forward slash in the string with a backslash, so "a/b" becomes "a\/b".
 */
package com.veldatia.food.helper;

public class TransUtils {

    public static String trans(String url) {
        return url.replaceAll("/", "\\\\/");
    }
}
