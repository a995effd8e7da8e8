/*
 * Collects app-level helpers for the device screen shape, version info, launching or installing
 * sibling apps, adding the login token to URLs, trimming text, resolving the distribution channel,
 * and opening email or WeChat. Most methods keep no state. The screen check caches its result in
 * two static flags. getChannel keeps the channel and the version code in PrefUtils, so the channel
 * is read from the package again after a version change or when the cached value is empty.
 */
package com.veldatia.food.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.mcxiaoke.packer.helper.PackerNg;

import java.util.List;

public class AppUtils {

    public static final String ICON_URL =
            "http://pp.myapp.com/ma_icon/0/icon_11527117_1463277605/256";
    public static final String FOOD_PACKAGE_NAME = "com.veldatia.food";
    public static final String BOOHEE_PACKAGE_NAME = "com.veldatia.one";
    public static final String LIGHT_PACKAGE_NAME = "com.veldatia.light";
    public static final String SECRET_PACKAGE_NAME = "com.veldatia.secret";
    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";

    /**
     * Set by the first screen check; after that, the cached mIsAllScreenDevice is returned without
     * measuring again, and the context passed on later calls is unused.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;

    public static boolean isAllScreenDevice(Context context) {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // On API levels below 21 no measuring happens and the result stays false.
        if (Build.VERSION.SDK_INT >= 21) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                // Taking the shorter side as the width makes the ratio independent of orientation:
                // 1080 by 2340 gives about 2.17 and counts as all-screen, while 1080 by 1920 gives
                // about 1.78 and does not.
                float width = point.x < point.y ? point.x : point.y;
                float height = point.x < point.y ? point.y : point.x;
                if (height / width >= 1.97f) {
                    mIsAllScreenDevice = true;
                }
            }
        }
        return mIsAllScreenDevice;
    }

    /**
     * 获取应用程序版本名称
     */
    public static String getVersionName() {
        // Stays null if the package lookup throws, so callers can receive null.
        String str = null;
        try {
            PackageInfo pInfo = FoodApplication.getContext().getPackageManager()
                    .getPackageInfo(FoodApplication.getContext().getPackageName(), 0);
            str = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * [获取应用程序版本号]
     */
    public static int getVersionCode() {
        // Returns 0 when the lookup fails.
        int versioncode = 0;
        try {
            PackageInfo pInfo = FoodApplication.getContext().getPackageManager()
                    .getPackageInfo(FoodApplication.getContext().getPackageName(), 0);
            versioncode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    public static void launchBoohee(Context context) {
        // An installed app is started through its launch intent; otherwise the store page for its
        // package opens through goToMarket.
        if (isAppInstalled(context, BOOHEE_PACKAGE_NAME)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(
                    BOOHEE_PACKAGE_NAME));
        } else {
            goToMarket(context, BOOHEE_PACKAGE_NAME);
        }
    }

    public static void launchSecret(Context context) {
        if (isAppInstalled(context, SECRET_PACKAGE_NAME)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(
                    SECRET_PACKAGE_NAME));
        } else {
            goToMarket(context, SECRET_PACKAGE_NAME);
        }
    }

    public static boolean isAppInstalled(Context context, String uri) {
        boolean installedFlag = false;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is the
            // only signal used here; the flag is set only if the call returns.
            context.getPackageManager().getPackageInfo(uri, 0);
            installedFlag = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installedFlag;
    }

    public static void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // When no app can handle the market link, the exception is swallowed and nothing happens.
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static String urlAddToken(String url) {
        if (TextUtils.isEmpty(url)) return "";
        // Uses & when the URL already has a query and ? otherwise, so "page?id=1" becomes
        // "page?id=1&token=" followed by the token; empty or null input returns an empty string
        // instead.
        if (url.contains("?")) {
            url += "&token=";
        } else {
            url += "?token=";
        }
        return url + AccountUtils.getToken();
    }

    public static String getShowString(String source, int endIndex) {
        // Null, empty or short text comes back unchanged; with endIndex 5, "abcdefgh" becomes
        // "abcde...", so the result can be three characters longer than endIndex.
        if (TextUtils.isEmpty(source) || source.length() <= endIndex) {
            return source;
        } else {
            return source.substring(0, endIndex) + "...";
        }
    }

    /**
     * 获取缓存的渠道号
     */
    public static String getChannel(Context context) {
        String channel = "";
        // 当前VersionCode
        int mVersionCode = SystemUtils.getAppVersionCode();
        LogUtils.showLog("当前的VersionCode:" + mVersionCode);
        // 缓存的VersionCode
        int cacheVersionCode = PrefUtils.getAppVersionCode();
        LogUtils.showLog("缓存的VersionCode:" + cacheVersionCode);
        // 如果当前versionCode == 缓存的versionCode时，从缓存获取一次channel
        if (mVersionCode == cacheVersionCode) {
            channel = PrefUtils.getChannel();
            LogUtils.showLog("缓存的channel:" + channel);
        }

        if (TextUtils.isEmpty(channel)) {
            // 先获取渠道号，并缓存；再缓存versionCode
            channel = PackerNg.getMarket(context);
            LogUtils.showLog("MetaInf的channel:" + channel);
            // The channel is stored before the version code, and the "boohee" fallback below is
            // never stored, so an empty read is retried on the next call.
            PrefUtils.setChannel(channel);
            PrefUtils.setAppVersionCode(mVersionCode);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "boohee";
        }
        return channel;
    }

    public static void sendEmail(Context context) {
        try {
            // The mail body starts with blank lines and then lists the app version, brand, model,
            // and system release with its SDK level.
            String appVersion = "\nAPP版本：" +
                    SystemUtils.getAppVersionName(context);
            String phoneBrand = "\n手机品牌：" + Build.BRAND;
            String phoneModel = "\n手机型号：" + Build.MODEL;
            String sysVersion = "\n系统版本：" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
            Uri uri = Uri.parse("mailto:" + context.getString(R.string.more_email));
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.more_email_subject));
            intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n以下信息有助于我们更好的了解您的问题：" +
                    appVersion + phoneBrand + phoneModel + sysVersion);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no mail app handles the mailto intent, the error string is shown through
            // LogUtils instead.
            LogUtils.showLong(context.getString(R.string.more_email_error));
            e.printStackTrace();
        }
    }

    //判断是否有微信客户端
    public static boolean isWeixinAvilible(
            Context context) {
        final PackageManager packageManager =
                context.getPackageManager();

        List<PackageInfo> pinfo =
                packageManager.getInstalledPackages(0);
        // Walks every installed package looking for the WeChat package name, while isAppInstalled
        // asks for one package directly.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(WECHAT_PACKAGE_NAME)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void jumpWeChat(Context context,String copyInfo){
        if (context == null){
            return;
        }
        // Without WeChat, a short toast is shown and nothing is copied or launched.
        if (!isWeixinAvilible(context)){
            Toast.makeText(context,"请先安装微信",Toast.LENGTH_SHORT).show();
            return;
        }
        //如果传入的内容不为空则复制进剪切板
        if (!TextUtils.isEmpty(copyInfo)){
            ClipboardManager  cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData     mClipData    = ClipData.newPlainText("Label", copyInfo);
            if (cm != null) {
                cm.setPrimaryClip(mClipData);
            }
        }
        //打开微信
        Intent contactIntent = new Intent();
        //这里ui跳转路径的值 是固定的
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        contactIntent.setAction(Intent.ACTION_MAIN);
        contactIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets a context that is not an activity start the activity.
        contactIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contactIntent.setComponent(componentName);
        // Not wrapped in a try, so an exception from starting the component reaches the caller.
        context.startActivity(contactIntent);

    }

    public static String getIMEI() {
        // Returns whatever PrefUtils holds as the UUID.
        return PrefUtils.getUUID();
    }
}
