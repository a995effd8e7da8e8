package com.veldatia.food.util;

import android.app.Activity;

/**
 * Pending alert dialogs of the home screen. Nothing in the app queues an alert or names where
 * alerts come from, so there is none to show; the only caller (HomeActivity.showAlert) is itself
 * never called.
 */
public class BooheeAlert {

    public static void showAllDialog(Activity activity) {
    }
}
