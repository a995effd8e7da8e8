package com.veldatia.food.util;

import java.util.Collection;

/**
 * Null-safe emptiness of a collection.
 */
public class DataUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
