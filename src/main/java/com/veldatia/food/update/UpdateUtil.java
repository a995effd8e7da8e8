/*
 * Opens the system package installer for a downloaded update APK and finds the app's update
 * directory. installApk builds its intent with getInstallIntent, which wraps the file in a content
 * URI from FileProviderUtils.
 */
package com.veldatia.food.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.veldatia.food.util.FileProviderUtils;
import com.veldatia.food.util.FileUtils;

import java.io.File;

public class UpdateUtil {

    /**
     * 更新目录
     */
    public static final String UPDATE_DIR = "update";

    /**
     * 安装更新文件
     */
    public static void installApk(Context context, File updateFile) {
        // A null or missing file is silently ignored, so no installer is opened with nothing to
        // install.
        if (updateFile == null || !updateFile.exists()) {
            return;
        }
        Intent intent = getInstallIntent(updateFile, context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 得到安装更新Intent
     *
     * @param updateFile 更新文件
     * @param context    context
     * @return Intent
     */
    public static Intent getInstallIntent(File updateFile, Context context) {
        Intent intent = null;
        if (updateFile != null && updateFile.exists()) {
            intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start when the given context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FileProviderUtils.getUri(context, updateFile);
            // 判断版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0 the installer reads the APK through the content URI and needs
                // this temporary read grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * 获取更新目录
     *
     * @param context context
     * @return 更新目录
     */
    public static File getUpdateDir(Context context) {
        // Resolves the "update" subdirectory through FileUtils, passing the true flag unchanged.
        return FileUtils.getFileDirectory(context, UPDATE_DIR, true);
    }
}
