package com.veldatia.food.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Decodes pictures off the main thread (scaled down to the screen, or to a small preview),
 * draws a view into a bitmap and writes bitmaps to files.
 */
public class ImageUtils {
    private static final int SMALL_SIZE = 200;

    public interface LoadImageCallback {
        void callback(Bitmap result);
    }

    /** Decodes the picture at about the screen's width; the callback runs on the main thread. */
    public static void asyncLoadImage(Context context, Uri uri, LoadImageCallback callback) {
        asyncLoad(context, uri, ViewUtils.getScreenWidth(context), callback);
    }

    /** Decodes a small preview (about 200 px) of the picture. */
    public static void asyncLoadSmallImage(Context context, Uri uri, LoadImageCallback callback) {
        asyncLoad(context, uri, SMALL_SIZE, callback);
    }

    private static void asyncLoad(final Context context, final Uri uri, final int size,
                                  final LoadImageCallback callback) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = decode(context, uri, size);
                if (bitmap != null) emitter.onNext(bitmap);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        callback.callback(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /** Decodes with a power-of-two sample so the longer side stays at least size. */
    static Bitmap decode(Context context, Uri uri, int size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            FileUtils.close(in);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            FileUtils.close(in);
        }
    }

    /** The view as drawn on screen; null when it has no size yet. */
    public static Bitmap getBitmapByView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as a JPEG to path and returns the path. */
    public static String saveToFile(String path, Bitmap bitmap) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return path;
    }
}
