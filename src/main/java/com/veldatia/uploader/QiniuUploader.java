/*
 * Uploads local files to the upload host on a background thread, one POST per file in list order,
 * and reports the result to an UploadHandler on the main thread. upload copies the paths into an
 * UploadTask, records it in the shared sTasks list and starts a thread for it. run calls
 * uploadFile for each path and stops at the first failure, then posts one runnable that removes
 * the task and calls the handler unless the task was cancelled. canncelAll marks every recorded
 * task cancelled, so callbacks not yet delivered are dropped.
 */
package com.veldatia.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldatia.food.model.ApiError;
import com.veldatia.food.volley.client.BooheeClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uploads files one after another to the upload service
 * (POST <upload host>/upload?prefix=..&name=.., raw bytes; answer {"key":..}) off the main thread,
 * and reports to the handler on the main thread.
 */
public class QiniuUploader {

    /**
     * Tasks started and not yet delivered. Guarded by its own monitor because upload, canncelAll
     * and the main-thread delivery all touch it.
     */
    private static final List<UploadTask> sTasks = new ArrayList<>();

    public static void upload(Context context, QiniuConfig.Prefix prefix, UploadHandler handler,
                              String... paths) {
        upload(context, prefix, handler, Arrays.asList(paths));
    }

    public static void upload(Context context, QiniuConfig.Prefix prefix, UploadHandler handler,
                              List<String> paths) {
        UploadTask task = new UploadTask(prefix, handler, new ArrayList<>(paths));
        synchronized (sTasks) {
            sTasks.add(task);
        }
        // Each call gets its own thread, so the files of one call go in sequence while separate
        // calls upload in parallel.
        new Thread(task, "QiniuUploader").start();
    }

    /**
     * Running uploads report nothing more to their handlers.
     */
    public static void canncelAll() {
        synchronized (sTasks) {
            for (UploadTask task : sTasks) {
                task.cancelled = true;
            }
            sTasks.clear();
        }
    }

    private static class UploadTask implements Runnable {
        private final QiniuConfig.Prefix prefix;
        private final UploadHandler handler;
        private final List<String> paths;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Written by canncelAll from another thread and read by the worker and the delivery
         * runnable, hence volatile.
         */
        volatile boolean cancelled;

        UploadTask(QiniuConfig.Prefix prefix, UploadHandler handler, List<String> paths) {
            this.prefix = prefix;
            this.handler = handler;
            this.paths = paths;
        }

        @Override
        public void run() {
            final List<QiniuModel> infos = new ArrayList<>();
            String error = null;
            for (String path : paths) {
                // Checked only before each file, so a file already being sent finishes before the
                // loop stops.
                if (cancelled) {
                    break;
                }
                try {
                    infos.add(new QiniuModel(uploadFile(prefix, new File(path)), path));
                } catch (IOException e) {
                    error = "网络异常，上传失败";
                    break;
                } catch (UploadException e) {
                    error = e.getMessage();
                    break;
                }
            }
            final String message = error;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (sTasks) {
                        sTasks.remove(UploadTask.this);
                    }
                    // Checked again at delivery, so a cancel made after the worker ends but before
                    // this runs still suppresses onSuccess, onError and onFinish alike.
                    if (cancelled) {
                        return;
                    }
                    // With an empty path list the loop never runs, message stays null and
                    // onSuccess gets an empty list.
                    if (message == null) {
                        handler.onSuccess(infos);
                    } else {
                        handler.onError(message);
                    }
                    handler.onFinish();
                }
            });
        }
    }

    private static String uploadFile(QiniuConfig.Prefix prefix, File file)
            throws IOException, UploadException {
        // The prefix goes in as its enum name and the file name is form-encoded. For prefix food
        // and "my photo.jpg" the query is prefix=food&name=my+photo.jpg.
        String url = BooheeClient.getHost("upload") + "/upload?prefix=" + prefix.name() + "&name="
                + URLEncoder.encode(file.getName(), "UTF-8");
        byte[] data;
        try {
            data = readAll(new FileInputStream(file));
        } catch (IOException e) {
            throw new UploadException("读取文件失败：" + file.getName());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            int status = connection.getResponseCode();
            // Error responses are read from the error stream, which may be null; that case becomes
            // an empty body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : new String(readAll(in), "UTF-8");
            JSONObject json;
            // A body that is not a JSON object, the empty one included, fails with the status in
            // the message, for example a 502 that returns an HTML page.
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                throw new UploadException("上传失败(" + status + ")");
            }
            // Any status other than 200, a 201 included, counts as a failure once the body parses.
            if (status != 200) {
                throw new UploadException(ApiError.getErrorMessage(json));
            }
            // optString yields an empty string when the answer has no key field.
            return json.optString("key");
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static class UploadException extends Exception {
        UploadException(String message) {
            super(message);
        }
    }
}
