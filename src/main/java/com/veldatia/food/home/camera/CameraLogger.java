package com.veldatia.food.home.camera;

import android.util.Log;

/**
 * The camera's log: messages at or above the level set (0 verbose, 1 info, 2 warning, 3 error) go
 * to the Android log under the tag "CameraView".
 */
public class CameraLogger {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_INFO    = 1;
    public static final int LEVEL_WARNING = 2;
    public static final int LEVEL_ERROR   = 3;

    private static int sLevel = LEVEL_ERROR;

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    static void log(int level, String message) {
        if (level >= sLevel) {
            Log.println(level >= LEVEL_ERROR ? Log.ERROR : level == LEVEL_WARNING ? Log.WARN : Log.INFO,
                    "CameraView", message);
        }
    }
}
