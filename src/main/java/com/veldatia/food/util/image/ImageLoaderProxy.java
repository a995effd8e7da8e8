/*
 * Offers static shortcuts that forward every image request to one shared `IImageLoader`, which is
 * a `GlideImageLoader` from class load. Each shortcut either passes null options or builds a fresh
 * `ImageLoaderOptions` carrying just the settings its parameters imply, so no option state carries
 * over between calls. Targets may be a Context, Fragment or Activity, and sources may be a URL, a
 * `Uri` or a drawable id. Most calls return nothing; the file and monitor variants return RxJava
 * Observables produced by the loader.
 */
package com.veldatia.food.util.image;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.veldatia.food.R;

import java.io.File;
import java.util.Random;

import rx.Observable;

public class ImageLoaderProxy {

    /**
     * These are color resource ids that serve as random placeholders. Android resource ids are
     * positive, so `setPlaceHolder` keeps them.
     */
    private static final int[] PREVIEW_COLORS = new int[]{R.color.core_holo_blue_light, R.color.core_holo_green_light, R.color.core_holo_orange_light, R.color.core_holo_purple_light, R.color.core_holo_red_light};


    /**
     * Static and non-final, so every call in the process shares whatever loader this field
     * currently holds.
     */
    private static IImageLoader imageLoader = new GlideImageLoader();

    /**
     * The context comes from the view, so a null view is skipped silently instead of failing.
     */
    public static void load(String url, ImageView imageView) {
        if (imageView != null) {
            imageLoader.load(imageView.getContext(), url, imageView, null);
        }
    }

    /**
     * Reuses the Context overload further down with the view's own context, after the same
     * null-view guard.
     */
    public static void load(String url, int placeHolder, ImageView imageView) {
        if (imageView != null) {
            ImageLoaderProxy.load(imageView.getContext(), url, placeHolder, imageView);
        }
    }

    /**
     * Has no null check, unlike the view-derived overload above; a null view reaches the loader as
     * is.
     */
    public static void load(Context context, String url, ImageView imageView) {
        imageLoader.load(context, url, imageView, null);
    }

    public static void loadCircle(Context context, String url, int placeHolder, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setPlaceHolder(placeHolder).setCircle(true));
    }

    public static void loadCircle(Fragment fragment, String url, int placeHolder, ImageView imageView) {
        imageLoader.load(fragment, url, imageView, new ImageLoaderOptions().setPlaceHolder(placeHolder).setCircle(true));
    }

    /**
     * The radius goes into the options here, whereas `loadRounded` hands it to a separate loader
     * method as its own argument.
     */
    public static void loadRoundedCorners(Context context, String url, int radius, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setRadius(radius));
    }


    public static void loadRoundedCorners(Context context, String url, int radius, @ImageLoaderOptions.ScaleType int scaleType, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setRadius(radius).setScaleType(scaleType));
    }

    public static void loadRoundedCorners(Context context, String url, int radius, @ImageLoaderOptions.ScaleType int scaleType, ImageView imageView, int placeHolder) {
        // The same id is used for both placeholder and error image, and both are kept only if
        // positive.
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setRadius(radius).setScaleType(scaleType).setPlaceHolder(placeHolder).setErrorHolder(placeHolder));
    }

    public static void loadRoundedCorners(Fragment fragment, String url, int radius, ImageView imageView) {
        imageLoader.load(fragment, url, imageView, new ImageLoaderOptions().setRadius(radius));
    }

    /**
     * Calls the loader's distinct `loadRounded` entry point, with only the placeholder in the
     * options.
     */
    public static void loadRounded(Context context, String url, int radius, int placeHolder, ImageView imageView) {
        imageLoader.loadRounded(context, url, imageView, new ImageLoaderOptions().setPlaceHolder(placeHolder), radius);
    }

    public static void loadRounded(Context context, String url, int radius, int placeHolder, int scaleType, ImageView imageView) {
        imageLoader.loadRounded(context, url, imageView, new ImageLoaderOptions().setPlaceHolder(placeHolder).setScaleType(scaleType), radius);
    }

    /**
     * Drawable loads receive empty options rather than null, unlike the plain URL overloads.
     */
    public static void load(Context context, @DrawableRes int resId, ImageView imageView) {
        imageLoader.load(context, resId, imageView, new ImageLoaderOptions());
    }

    public static void loadRoundedCorners(Context context, @DrawableRes int resId, int radius, ImageView imageView) {
        imageLoader.load(context, resId, imageView, new ImageLoaderOptions().setRadius(radius));
    }

    /**
     * The radii are forwarded in the same order `setRadius` expects: top-left, top-right,
     * bottom-left, bottom-right.
     */
    public static void loadRoundedCorners(Context context, @DrawableRes int resId, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius, ImageView imageView) {
        imageLoader.load(context, resId, imageView, new ImageLoaderOptions().setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius));
    }

    public static void loadRoundedCorners(Context context, String url, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius));
    }

    public static void load(Fragment fragment, String url, ImageView imageView) {
        imageLoader.load(fragment, url, imageView, null);
    }

    public static void load(Fragment fragment, String url, int placeHolder, ImageView imageView) {
        imageLoader.load(fragment, url, imageView, new ImageLoaderOptions().setPlaceHolder(placeHolder));
    }

    public static void load(Context context, String url, int placeHolder, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setPlaceHolder(placeHolder));
    }

    public static void load(Context context, String url, int resizeWidth, int resizeHeight, ImageView imageView) {
        imageLoader.load(context, url, imageView, new ImageLoaderOptions().setResizeWidth(resizeWidth).setResizeHeight(resizeHeight));
    }

    public static void load(Context context, String url, ImageView imageView, ImageLoaderOptions options) {
        imageLoader.load(context, url, imageView, options);
    }

    public static void load(Fragment fragment, String url, ImageView imageView, ImageLoaderOptions options) {
        imageLoader.load(fragment, url, imageView, options);
    }

    /**
     * A null `Uri` makes this a no-op; the resize variant below has no such guard.
     */
    public static void load(Context context, Uri uri, ImageView imageView) {
        if (uri != null) {

            imageLoader.load(context, uri, imageView, null);
        }
    }

    public static void load(Context context, Uri uri, int resizeWidth, int resizeHeight, ImageView imageView) {
        imageLoader.load(context, uri, imageView, new ImageLoaderOptions().setResizeHeight(resizeHeight).setResizeWidth(resizeWidth));
    }

    /**
     * Loads to a `File` without any view; the caller receives the loader's Observable and handles
     * the result itself.
     */
    public static Observable<File> load(Context context, String url, int resizeWidth, int resizeHeight) {
        return imageLoader.loadToFile(context, url, new ImageLoaderOptions().setResizeWidth(resizeWidth).setResizeHeight(resizeHeight));
    }

    /**
     * Returns progress updates wrapped as `ProgressResource<File>`, so a subscriber can read both
     * the fraction and the final file.
     */
    public static Observable<ProgressResource<File>> loadAndMonitor(Fragment fragment, String url, ImageView imageView) {
        return imageLoader.loadAndMonitor(fragment, url, imageView, null);
    }

    /**
     * This variant passes no ImageView, so only the returned stream reports the load.
     */
    public static Observable<ProgressResource<File>> loadAndMonitor(Activity activity, String url) {
        return imageLoader.loadAndMonitor(activity, url, null);
    }

    public static Observable<ProgressResource<File>> loadAndMonitor(Context context, String url, ImageView imageView) {
        return imageLoader.loadAndMonitor(context, url, imageView, null);
    }


    public static void clearAllCache() {
        imageLoader.clearAllCache();
    }

    public static void loadWithRandomColor(String url, ImageView imageView) {
        // Creates a new `Random` on each call; `nextInt(5)` yields 0–4, so 2 picks the orange
        // color. The call goes through the view-based overload, so a null view does nothing.
        ImageLoaderProxy.load(url, PREVIEW_COLORS[new Random().nextInt(PREVIEW_COLORS.length)], imageView);
    }


}
