/*
 * Shows and hides the soft keyboard through the system InputMethodManager. Hiding needs the window
 * token of some view in the window.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens and closes the soft keyboard.
 */
public class KeyBoardUtils {

    public static void openKeyboard(Context context, EditText editText) {
        // The input is focused first, since showSoftInput works on the focused view.
        editText.requestFocus();
        manager(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyboard(Context context, EditText editText) {
        manager(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Closes the keyboard of whatever view of the activity has the focus.
     */
    public static void closeAll(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the keyboard is still
        // closed.
        if (focus == null) focus = activity.getWindow().getDecorView();
        manager(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
