/*
 * Loads images into ImageViews through the Picasso singleton and picks the placeholder and error
 * drawables for each screen. Most helpers go through the four-argument loadingImage overloads.
 * These show only the loading drawable when there is no source, and otherwise attach placeholder
 * and error drawables. A string starting with "http" is fetched as a URL, and any other non-empty
 * string is read as a local file path. The upload variants first measure a local file so Picasso
 * can decode it smaller. The last two methods act on the picasso-cache folder under the app cache
 * directory.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageLoader {
    private ImageLoader() {

    }

    public static Picasso getInstance() {
        // Picasso.with hands back the same process-wide instance, so turning logging on here
        // affects the instance returned on the next line, and every later call.
        Picasso.with(FoodApplication.getContext()).setLoggingEnabled(true);
        return Picasso.with(FoodApplication.getContext());
    }

    public static void loadingAvatar(ImageView imageView, String url) {
        loadingImage(imageView, url, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
    }

    public static void loadingAvatarDefault(ImageView imageView) {
        // Passing an empty url makes the String overload show the default drawable alone, with no
        // network request.
        loadingImage(imageView, "", R.drawable.ic_analyse_default, R.drawable.ic_analyse_default);
    }


    public static void loadingTopicHead(ImageView imageView, String url) {
        loadingImage(imageView, url, R.drawable.img_default_topic_banner, R.drawable.img_default_topic_banner);
    }

    public static void loadingRecipe(ImageView imageView, String url) {
        loadingImage(imageView, url, R.drawable.img_default_topic_banner, R.drawable.img_default_topic_banner);
    }

    public static void loadingBanner(ImageView imageView, String url) {
        loadingImage(imageView, url, R.drawable.img_default_topic_banner, R.drawable.img_default_topic_banner);
    }

    public static void loadingImageWithCallback(ImageView imageView, String url, final Callback callback) {
        // Nothing is loaded when the view or the callback is null; an empty url still fires the
        // callback, with the banner drawable.
        if (imageView != null && callback != null) {
            if (TextUtils.isEmpty(url)) {
                getInstance().load(R.drawable.img_default_topic_banner).into(imageView, callback);
            } else {
                getInstance().load(url).
                        placeholder(R.drawable.img_default_topic_banner). // 加载时，显示的默认图
                        error(R.drawable.img_default_topic_banner).       // 加载失败时，显示的默认图
                        into(imageView, callback);
            }
        }
    }

    public static void loadingFoodIcon(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The prefix test also matches "https"; every other non-empty string is treated as a
            // path on the device.
            if (url.startsWith("http")) {
                loadingImage(imageView, url, R.drawable.img_default_food_thumbnail, R.drawable.img_error_food_thumbnail);
            } else {
                File file = new File(url);
                Uri uri = Uri.fromFile(file);
                loadingImage(imageView, uri, R.drawable.img_default_food_thumbnail, R.drawable.img_error_food_thumbnail);
            }
        } else {
            // The url is null or empty here, so the String overload shows the loading thumbnail,
            // not the error one.
            loadingImage(imageView, url, R.drawable.img_default_food_thumbnail, R.drawable.img_error_food_thumbnail);
        }
    }

    public static void loadingPhoto(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                loadingImage(imageView, url, R.drawable.img_photo_default, R.drawable.img_photo_default);
            } else {
                File file = new File(url);
                Uri uri = Uri.fromFile(file);
                loadingImage(imageView, uri, R.drawable.img_photo_default, R.drawable.img_photo_default);
            }
        } else {
            loadingImage(imageView, url, R.drawable.img_photo_default, R.drawable.img_photo_default);
        }
    }

    public static void loadingCategoryIcon(ImageView imageView, String url) {
        loadingImage(imageView, url, R.drawable.img_default_food_category, R.drawable.img_default_food_category);
    }

    public static void loadingCompare(ImageView imageView, String url) {
        loadingImage(imageView, url, R.drawable.img_default_compared_food, R.drawable.img_default_compared_food);
    }

    public static void loadingImage(ImageView imageView, String url, int loadingResId, int failureResId) {
        // A drawable id of 0 in either slot means nothing is loaded and the view keeps whatever it
        // showed before.
        if (imageView != null && loadingResId != 0 && failureResId != 0) {
            // An empty path is kept away from Picasso, which rejects one; the loading drawable is
            // shown in its place.
            if (TextUtils.isEmpty(url)) {
                getInstance().load(loadingResId).into(imageView);
            } else {
                getInstance().load(url).
                        placeholder(loadingResId). // 加载时，显示的默认图
                        error(failureResId).       // 加载失败时，显示的默认图
                        into(imageView);
            }
        }
    }

    public static void loadingImage(ImageView imageView, Uri uri, int loadingResId, int failureResId) {
        if (imageView != null && loadingResId != 0 && failureResId != 0) {
            // A null uri falls back to showing the loading drawable on its own.
            if (uri == null) {
                getInstance().load(loadingResId).into(imageView);
            } else {
                getInstance().load(uri).
                        placeholder(loadingResId).      // 加载时，显示的默认图
                        error(failureResId).            // 加载失败时，显示的默认图
                        into(imageView);
            }
        }
    }

    public static void loadingImage(ImageView imageView, String url, int defaultResId) {
        loadingImage(imageView, url, defaultResId, defaultResId);
    }

    public static void loadingImage(ImageView imageView, int resId, int loadingResId, int failureResId) {
        if (imageView != null && loadingResId != 0 && failureResId != 0) {
            getInstance().load(resId).
                    placeholder(loadingResId).      // 加载时，显示的默认图
                    error(failureResId).            // 加载失败时，显示的默认图
                    into(imageView);
        }
    }

    public static void loadingImage(ImageView imageView, String url) {
        // Unlike the other overloads, this one has no null checks and no fallback drawables, so
        // the url goes straight to Picasso.
        getInstance().load(url).into(imageView);
    }

    public static void loadingImage(ImageView imageView, int resId, int defaultResId) {
        loadingImage(imageView, resId, defaultResId, defaultResId);
    }


    public static void loadingUploadIcon(ImageView imageView, String url) {
        // true selects the 180-pixel size limit for icons; the upload image below uses 480.
        loadingImageUpload(imageView, url, R.drawable.img_default_food_thumbnail, R.drawable.img_error_food_thumbnail, true);
    }

    public static void loadingUploadImage(ImageView imageView, String url) {
        loadingImageUpload(imageView, url, R.drawable.img_default_uploaded, R.drawable.img_default_uploaded, false);
    }

    public static void loadingImageUpload(ImageView imageView, String url, int loadingResId, int failureResId,
                                          boolean isHeaderIcon) {
        // The url must not be null, because startsWith is called before any check.
        if (url.startsWith("http")) {
            // Remote URLs pass 0 for both sizes, and the six-argument overload never resizes them.
            loadingImageUpload(imageView, url, loadingResId, failureResId, 0, 0);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeFile fill in only the image size and not decode any
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            int height = options.outHeight;
            int expectWidth = options.outWidth;
            int expectHeight = height;
            // halve both sides until the larger one fits the target size
            while (Math.max(expectWidth, expectHeight) > (isHeaderIcon ? 180 : 480)) {
                expectWidth /= 2;
                expectHeight /= 2;
            }
            loadingImageUpload(imageView, url, loadingResId, failureResId, expectWidth, expectHeight);
        }
    }

    public static void loadingImageUpload(ImageView imageView, String url, int loadingResId, int failureResId,
                                          int expectWidth, int expectHeight) {
        if (imageView != null && loadingResId != 0 && failureResId != 0) {
            if (TextUtils.isEmpty(url)) {
                getInstance().load(loadingResId).into(imageView);
            } else {
                try {
                    if (url.startsWith("http")) {
                        getInstance().load(url).
                                placeholder(loadingResId). // 加载时，显示的默认图
                                error(failureResId).       // 加载失败时，显示的默认图
                                into(imageView);
                    } else {
                        File file = new File(url);
                        Uri uri = Uri.fromFile(file);
                        // The local file is decoded at the halved size, so a large camera photo is
                        // not loaded into memory at full resolution.
                        getInstance().load(uri)
                                .resize(expectWidth, expectHeight)
                                .placeholder(loadingResId).// 加载时，显示的默认图
                                error(failureResId).       // 加载失败时，显示的默认图
                                into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Cancelling first stops a request still queued for this view from later
                    // replacing the error drawable set below.
                    getInstance().cancelRequest(imageView);
                    imageView.setImageResource(failureResId);
                }
            }
        }
    }

    /**
     * Every non-empty url is read as a local file, with no resize, even when it starts with
     * "http".
     */
    public static void loadingImageUploadWithoutResize(ImageView imageView, String url) {
        if (imageView != null) {
            if (TextUtils.isEmpty(url)) {
                getInstance().load(R.drawable.img_default_uploaded).into(imageView);
            } else {
                try {
                    File file = new File(url);
                    getInstance().load(file).
                            placeholder(R.drawable.img_default_uploaded). // 加载时，显示的默认图
                            error(R.drawable.img_default_uploaded).       // 加载失败时，显示的默认图
                            into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean clearImageDiskCache(Context mContext) {
        // Returns false when the folder does not exist; otherwise it returns the result of
        // FileUtils.deleteDir.
        File picassoCache = new File(mContext.getApplicationContext().getCacheDir(), "picasso-cache");
        if (picassoCache.exists() && picassoCache.isDirectory()) {
            return FileUtils.deleteDir(picassoCache);
        } else {
            return false;
        }
    }

    public static long getImageDiskCacheSize(Context mContext) {
        // Reports 0 when the folder is absent; otherwise the size is whatever
        // FileUtils.getFolderSize measures.
        File picassoCache = new File(mContext.getApplicationContext().getCacheDir(), "picasso-cache");
        if (picassoCache.exists() && picassoCache.isDirectory()) {
            return FileUtils.getFolderSize(picassoCache);
        } else {
            return 0;
        }
    }
}
