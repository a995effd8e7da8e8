/*
 * Sets up Xiaomi push for the app. initPush sends the push SDK's log output to Android logcat in
 * every process, then registers with MiPushClient only in the main process. resumePush and
 * pausePush turn delivery on and off using the application context.
 */
package com.veldatia.food.push;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.veldatia.food.FoodApplication;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 小米推送
 */
public class XMPush {
    private static final String KEY_IS_BINDED = "KEY_IS_BINDED";
    public static final String TAG = "XMPush";
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    public static final String KEY_REG_ID = "KEY_REG_ID";


    //初始化小米推送
    public static void initPush(Context context) {
        // Logger that forwards SDK messages to Log.d under TAG; the SDK's tag changes are ignored.
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(context, newLogger);

        if (shouldInitPush(context)) {//判断是否是主进程，只在主进程中初始化
            MiPushClient.registerPush(context, APP_ID, APP_KEY);
        }

    }

    /*判断当前进程是否是主进程*/
    private static boolean shouldInitPush(Context context) {
        // Looks for the running process that has this pid and is named after the package, which is
        // the main process name by default; any other process, such as one declared with its own
        // name, gets false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        boolean isShould = false;
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                isShould = true;
                break;
            }
        }
        return isShould;
    }

    //开启推送
    public static void resumePush(){
        // Uses the application context, so it can be called without an Activity.
        MiPushClient.resumePush(FoodApplication.getContext(), null);
    }

    //暂停推送
    public static void pausePush(){
        MiPushClient.pausePush(FoodApplication.getContext(), null);
    }

}
