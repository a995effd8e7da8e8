/*
 * Shows toasts on the application context, and adds a hidden gesture in which five quick taps on a
 * view toast the string returned by AppUtils.getChannel. The tap count and the last tap time are
 * static, so every view wired with showChannelToast shares one count. The logging methods have
 * empty bodies and do nothing, whatever DEBUG holds.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.veldatia.food.FoodApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LogUtils {
    public static final boolean DEBUG = false;

    public static int sTimes = 0;
    public static long sCurrentTime = 0;

    public static void showChannelToast(View mView, final Activity activity) {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // five quick taps show the channel name
                long time = System.currentTimeMillis();
                // A tap within 500 ms of the previous one extends the run, and a slower tap
                // restarts it at 1. Example: taps at 0, 300, 600, 900 and 1200 ms count 1 to 5,
                // which shows the toast and resets the count to 0.
                if ((time - sCurrentTime) < 500) {
                    sTimes++;
                } else {
                    sTimes = 1;
                }
                sCurrentTime = time;
                if (sTimes >= 5) {
                    sTimes = 0;
                    showShort(AppUtils.getChannel(activity.getApplicationContext()));
                }
                // Reports the click to Sensors Data auto-tracking, which the
                // @SensorsDataInstrumented annotation on this method goes with.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static void showShort(String text) {
        Toast.makeText(FoodApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        showShort(FoodApplication.getContext().getString(resId));
    }

    public static void showLong(String text) {
        Toast.makeText(FoodApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resId) {
        showLong(FoodApplication.getContext().getString(resId));
    }

    public static void showLog(String text) {
    }

    public static void showLog(String tag, String text) {
    }

    public static void logJson(String str) {
    }

    public static void logJson(String tag, String json) {
    }
}
