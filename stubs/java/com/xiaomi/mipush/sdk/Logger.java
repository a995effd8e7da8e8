// Stand-in for com.xiaomi.mipush.sdk.Logger (Xiaomi MiPush SDK, not served by any registry; plain
// stand-in of a push service): holds the logger the push client writes to.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    static LoggerInterface sLogger;

    public static void setLogger(Context context, LoggerInterface logger) {
        sLogger = logger;
        logger.setTag("MiPush");
    }

    static void log(String content) {
        if (sLogger != null) {
            sLogger.log(content);
        }
    }
}
