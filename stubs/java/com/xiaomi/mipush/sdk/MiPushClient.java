// Stand-in for com.xiaomi.mipush.sdk.MiPushClient (Xiaomi MiPush SDK, not served by any registry;
// plain stand-in of a push service): there is no push service here, so registering, resuming and
// pausing only write a line to the push logger; no message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId + ": no push service, not registered");
    }

    public static void resumePush(Context context, String category) {
        Logger.log("resumePush: no push service");
    }

    public static void pausePush(Context context, String category) {
        Logger.log("pausePush: no push service");
    }
}
