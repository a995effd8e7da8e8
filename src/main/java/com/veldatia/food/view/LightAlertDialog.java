package com.veldatia.food.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A light-themed alert dialog builder: create it with a message, or a title and a message, chain
 * the buttons, then show().
 */
public class LightAlertDialog extends AlertDialog.Builder {

    private LightAlertDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }

    public static LightAlertDialog create(Context context, int messageId) {
        LightAlertDialog dialog = new LightAlertDialog(context);
        dialog.setMessage(messageId);
        return dialog;
    }

    public static LightAlertDialog create(Context context, String message) {
        LightAlertDialog dialog = new LightAlertDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public static LightAlertDialog create(Context context, int titleId, int messageId) {
        LightAlertDialog dialog = create(context, messageId);
        dialog.setTitle(titleId);
        return dialog;
    }
}
