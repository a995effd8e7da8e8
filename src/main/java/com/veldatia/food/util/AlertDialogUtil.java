/*
 * Shows a confirmation dialog that finishes the given activity when the user confirms, while
 * cancelling only closes the dialog.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.veldatia.food.R;
import com.veldatia.food.view.LightAlertDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlertDialogUtil {
    public static void showUploadExitDialog(final Activity activity) {
        // A missing or finishing activity cannot host a dialog, so the method returns without
        // showing anything.
        if ((activity == null) || (activity.isFinishing())) return;
        try {
            LightAlertDialog dialog = LightAlertDialog.create(activity,
                    R.string.app_name, R.string.upload_step_two_exit_alert);
            // Not cancelable, so a back press or an outside tap won't dismiss it, and the user
            // must pick a button.
            dialog.setCancelable(false);
            // 创建一个按钮
            dialog.setNegativeButton(
                    R.string.common_button_cancel, null);
            dialog.setPositiveButton(
                    R.string.common_button_submit, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                            // Records the click for SensorsData analytics after the activity has
                            // been finished.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and swallowed.
            e.printStackTrace();
        }
    }
}
