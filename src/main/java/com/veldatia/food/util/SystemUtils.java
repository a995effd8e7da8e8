package com.veldatia.food.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.veldatia.food.FoodApplication;

import java.util.UUID;

/**
 * App version, OS version, phone model and the app's device id, as sent with each request.
 */
public class SystemUtils {

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo(FoodApplication.getContext());
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The OS version (e.g. "10").
     */
    public static String getVersionCode() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A random id made on first use and kept in preferences.
     */
    public static String getUUID() {
        String uuid = PrefUtils.getUUID();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefUtils.setUUID(uuid);
        }
        return uuid;
    }
}
