/*
 * Holds the app's MIPUSH_RECEIVE permission name as a string constant.
 */
package com.veldatia.food;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.veldatia.food.permission.MIPUSH_RECEIVE";
    }
}
