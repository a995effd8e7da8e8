package com.veldatia.food.util;

import java.util.List;

/**
 * Null-safe size and emptiness of a list.
 */
public class ListUtil {

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(List<?> list) {
        return getSize(list) == 0;
    }
}
