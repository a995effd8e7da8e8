/*
 * Declares the image-loading contract. It covers loads into an ImageView from a URL, drawable
 * resource, Uri or File, each bound to either a Context or a Fragment. It also covers
 * Observable-based loads to a File, a Bitmap or a stream of progress items, plus a cache clear.
 */
package com.veldatia.food.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.io.File;

import rx.Observable;

/**
 * T appears only as the ProgressResource payload type of the loadAndMonitor methods;
 * GlideImageLoader implements the raw type and emits File payloads.
 */
public interface IImageLoader<T> {

    void load(final Context context, String url, ImageView imageView, ImageLoaderOptions options);

    void loadRounded(final Context context, String url, ImageView imageView, ImageLoaderOptions options, int radius);

    void load(final Fragment fragment, String url, ImageView imageView, ImageLoaderOptions options);

    void load(final Context context, @DrawableRes int resourceId, ImageView imageView, ImageLoaderOptions options);

    void load(final Fragment fragment, @DrawableRes int resourceId, ImageView imageView, ImageLoaderOptions options);

    void load(final Context context, Uri uri, ImageView imageView, ImageLoaderOptions options);

    void load(final Fragment fragment, Uri uri, ImageView imageView, ImageLoaderOptions options);

    void load(final Context context, File file, ImageView imageView, ImageLoaderOptions options);

    void load(final Fragment fragment, File file, ImageView imageView, ImageLoaderOptions options);

    Observable<File> loadToFile(Context context, String url, ImageLoaderOptions options);

    Observable<File> loadToFile(Fragment fragment, String url, ImageLoaderOptions options);

    Observable<Bitmap> loadToBitmap(Context context, String url, ImageLoaderOptions options);

    Observable<Bitmap> loadToBitmap(Fragment fragment, String url, ImageLoaderOptions options);

    Observable<ProgressResource<T>> loadAndMonitor(Context context, String url, ImageView imageView, ImageLoaderOptions options);

    Observable<ProgressResource<T>> loadAndMonitor(Fragment fragment, String url, ImageView imageView, ImageLoaderOptions options);

    /**
     * This overload takes no ImageView, so it can report progress and the result but cannot
     * display the image.
     */
    Observable<ProgressResource<T>> loadAndMonitor(Activity activity, String url, ImageLoaderOptions options);

    void clearAllCache();
}
