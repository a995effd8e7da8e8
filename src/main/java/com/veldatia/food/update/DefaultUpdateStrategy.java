/*
 * Shows a confirm dialog for an UpdateInfo and, if the user agrees, streams its download_url on a
 * new thread into a fixed file in UpdateUtil's update directory. Once the copy completes,
 * installation is posted back to the main thread through a Handler. Without a download_url nothing
 * is shown. A failed download is only printed, and no install follows.
 */
package com.veldatia.food.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The update handling the app uses: asks the user, then downloads the new APK into the update
 * directory and hands it to the installer (UpdateUtil).
 */
public class DefaultUpdateStrategy implements UpdateStrategy {
    /**
     * The file name is fixed, so each download overwrites the previous APK in the update
     * directory.
     */
    private static final String APK_NAME = "food.apk";

    @Override
    public void onUpdate(final Context context, @NonNull final UpdateInfo info) {
        if (TextUtils.isEmpty(info.download_url)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(info.version_name) ? "发现新版本" : "发现新版本 " + info.version_name)
                .setMessage(info.description)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context is passed on, so the download thread keeps no
                        // reference to the dialog's context.
                        download(context.getApplicationContext(), info.download_url);
                    }
                })
                .show();
    }

    private void download(final Context context, final String url) {
        // The Handler is created on the calling thread but bound to the main looper, so installApk
        // runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = new File(UpdateUtil.getUpdateDir(context), APK_NAME);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    try {
                        OutputStream out = new FileOutputStream(apk);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            // The output is closed before the input, and each close runs even when
                            // the copy throws.
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    // Reached only when the whole body was copied without an exception.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            UpdateUtil.installApk(context, apk);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
