package com.veldatia.food.util;

/**
 * Pay bookkeeping kept in the app's preferences: the id and the type of the last order started.
 */
public class FoodPreference {
    public static final String PREF_NICE_ORDER_ID = "pref_nice_order_id";
    public static final String PREF_ORDER_TYPE    = "pref_order_type";

    public static void setNiceOrderId(int orderId) {
        PrefUtils.mSp.edit().putInt(PREF_NICE_ORDER_ID, orderId).commit();
    }

    public static void setOrderType(int orderType) {
        PrefUtils.mSp.edit().putInt(PREF_ORDER_TYPE, orderType).commit();
    }
}
