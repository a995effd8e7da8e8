/*
 * Plain stand-in for the Umeng analytics SDK's MobclickAgent. The served SDK's classes carry no
 * stack map frames and fail the JVM's verifier under Robolectric, so events are only logged here.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }
}
