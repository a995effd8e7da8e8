/*
 * Shows a splash layout, identifies the analytics user and records an app start. After the
 * welcome_delay resource (in milliseconds) has passed, it opens HomeActivity and finishes. The
 * delay runs on MyHandler, and onDestroy drops its pending callbacks.
 */
package com.veldatia.food;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends FragmentActivity {
    private MyHandler mHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mHandle = new MyHandler(this);
        // A logged-in user with a non-empty distinct_id is identified by that id. Otherwise the
        // analytics SDK's own anonymous id is used.
        if (AccountUtils.isLogin() && AccountUtils.getUser() != null
                && !TextUtils.isEmpty(AccountUtils.getUser().distinct_id)) {
            SensorsDataAPI.sharedInstance().login(AccountUtils.getUser().distinct_id);
        } else {
            SensorsDataAPI.sharedInstance().login(SensorsDataAPI.sharedInstance().getAnonymousId());
        }
        sensorRecord();
        delayToStart();
    }

    private void delayToStart() {
        if (mHandle != null) {
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            }, getResources().getInteger(R.integer.welcome_delay));
        } else {
            login();
        }
    }

    private void login() {
        // Finishing after starting home keeps the splash out of the back stack.
        HomeActivity.start(this);

        finish();
    }

    private void sensorRecord() {
        SensorsUtils.app_food_start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandle != null) {
            // Removing the pending runnable stops login from opening HomeActivity after this
            // screen is destroyed, for example when the user backs out during the delay.
            mHandle.removeCallbacksAndMessages(null);
        }
        System.gc();
    }

    /**
     * Being a static nested class, it holds no implicit reference to the activity. It is created
     * on the main thread, so its posts run on the main looper.
     */
    private static class MyHandler extends Handler {

        WeakReference<WelcomeActivity> weakReference;

        MyHandler(WelcomeActivity welcomeActivity) {
            weakReference = new WeakReference<>(welcomeActivity);
        }
    }
}
