/*
 * Loads images through Glide into ImageViews, files, bitmaps or progress streams, implementing
 * IImageLoader. Each load resolves a context: the given one, else the view's, else the
 * application. It skips the request when that context or fragment is no longer alive, then builds
 * a Glide request that applyOptions configures from ImageLoaderOptions. For URL and file sources,
 * convertTypeRequest then adjusts the request for GIFs. The Observable-returning methods wrap
 * Glide target callbacks or a blocking FutureTarget, and mostly deliver on the Android main
 * thread. The class keeps no fields of its own, so Glide's global state is the only thing shared
 * between calls.
 */
package com.veldatia.food.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veldatia.food.app.AppBuild;
import com.veldatia.food.util.FileUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GlideImageLoader implements IImageLoader {

    /**
     * The context is resolved before it is checked, so a null context still loads through the
     * view's context or the application; an invalid context makes the call a silent no-op.
     */
    @Override
    public void load(Context context, String url, ImageView imageView, ImageLoaderOptions options) {
        if (imageView != null) {
            context = getActualContext(context, imageView);
            if (checkContextValid(context)) {
                DrawableTypeRequest<String> request = Glide.with(context)
                        .load(url);
                //自定义属性设置
                applyOptions(context, request, options);
                // convertTypeRequest must run after applyOptions, because its GIF branch sets the
                // disk strategy again and so replaces the RESULT strategy that applyOptions chose.
                convertTypeRequest(url, request, options);
                // dontAnimate() removes Glide's default fade, so the loaded image replaces the
                // placeholder at once.
                request.dontAnimate()
                        .into(imageView);
            }
        }
    }

    /**
     * CenterCrop and GlideRoundTransform with the given radius are set before the options are
     * applied; apart from that this follows the same path as the plain URL load.
     */
    @Override
    public void loadRounded(Context context, String url, ImageView imageView, ImageLoaderOptions options, int radius) {
        if (imageView != null) {
            context = getActualContext(context, imageView);
            if (checkContextValid(context)) {
                DrawableTypeRequest<String> request = Glide.with(context)
                        .load(url);
                request.transform(new CenterCrop(context), new GlideRoundTransform(context, radius));
                //自定义属性设置
                applyOptions(context, request, options);
                convertTypeRequest(url, request, options);
                request.dontAnimate()
                        .into(imageView);
            }
        }
    }

    /**
     * A null fragment passes checkFragmentValid, and obtainRequestManager then binds the request
     * to the view's context. Options receive the view's context for the same reason, since the
     * fragment may be null.
     */
    @Override
    public void load(Fragment fragment, String url, ImageView imageView, ImageLoaderOptions options) {
        if (imageView != null && checkFragmentValid(fragment)) {
            DrawableTypeRequest<String> request = obtainRequestManager(fragment, imageView)
                    .load(url);
            //自定义属性设置
            applyOptions(imageView.getContext(), request, options);
            convertTypeRequest(url, request, options);
            request.dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Resource IDs never go through convertTypeRequest, so they get no GIF test and no SOURCE disk
     * strategy.
     */
    @Override
    public void load(Context context, @DrawableRes int resourceId, ImageView imageView, ImageLoaderOptions options) {
        if (imageView != null) {
            context = getActualContext(context, imageView);
            if (checkContextValid(context)) {
                DrawableTypeRequest<Integer> request = Glide.with(context)
                        .load(resourceId);
                //自定义属性设置
                applyOptions(context, request, options);
                request.dontAnimate()
                        .into(imageView);
            }
        }
    }

    @Override
    public void load(Fragment fragment, @DrawableRes int resourceId, ImageView imageView, ImageLoaderOptions options) {
        if (imageView != null && checkFragmentValid(fragment)) {
            DrawableTypeRequest<Integer> request = obtainRequestManager(fragment, imageView)
                    .load(resourceId);
            //自定义属性设置
            applyOptions(imageView.getContext(), request, options);
            request.dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Uri loads also skip convertTypeRequest. applyOptions returns the request it was given, which
     * lets the call chain straight into dontAnimate().
     */
    @Override
    public void load(Context context, Uri uri, ImageView imageView, ImageLoaderOptions options) {
        if (imageView != null) {
            context = getActualContext(context, imageView);
            if (checkContextValid(context)) {
                DrawableTypeRequest<Uri> request = Glide.with(context)
                        .load(uri);
                //自定义属性设置
                applyOptions(context, request, options)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }

    @Override
    public void load(Fragment fragment, Uri uri, ImageView imageView, ImageLoaderOptions options) {
        if (imageView != null && checkFragmentValid(fragment)) {
            //自定义属性设置
            applyOptions(imageView.getContext(), obtainRequestManager(fragment, imageView)
                    .load(uri), options)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    @Override
    public void load(Context context, File file, ImageView imageView, ImageLoaderOptions options) {
        // A null file is silently ignored here, as in the fragment overload below.
        if (imageView != null && file != null) {
            context = getActualContext(context, imageView);
            if (checkContextValid(context)) {
                DrawableTypeRequest<File> request = Glide.with(context)
                        .load(file);
                //自定义属性设置
                applyOptions(context, request, options);
                // The GIF test here runs on the file name, so a file named "menu.gif" takes the
                // GIF branch through its ".gif" substring.
                convertTypeRequest(file.getName(), request, options);
                request.dontAnimate()
                        .into(imageView);
            }
        }
    }

    @Override
    public void load(Fragment fragment, File file, ImageView imageView, ImageLoaderOptions options) {
        if (imageView != null && file != null && checkFragmentValid(fragment)) {
            DrawableTypeRequest<File> request = obtainRequestManager(fragment, imageView)
                    .load(file);
            //自定义属性设置
            applyOptions(imageView.getContext(), request, options);
            convertTypeRequest(file.getName(), request, options);
            request.dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * An invalid context yields an error Observable rather than a thrown exception. Which download
     * path runs depends on whether both resize values are set.
     */
    @Override
    public Observable<File> loadToFile(Context context, final String url, final ImageLoaderOptions options) {
        if (!checkContextValid(context)) {
            return Observable.error(new Throwable("context is invalid"));
        } else {
            // Without both resize dimensions the file is fetched asynchronously through a
            // SimpleTarget on the application context. That download is not tied to the caller's
            // lifecycle.
            if (options == null || options.getResizeWidth() == ImageLoaderOptions.INVALID_VALUE
                    || options.getResizeHeight() == ImageLoaderOptions.INVALID_VALUE) {
                // No subscribeOn is added here, because downloadOnly with a target reports through
                // callbacks instead of blocking; observeOn moves the result to the main thread.
                return Observable.create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(final Subscriber<? super File> subscriber) {
                        Glide.with(AppBuild.getApplication())
                                .load(url)
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onNext(resource);
                                            subscriber.onCompleted();
                                            // Unsubscribing after completion makes the
                                            // isUnsubscribed guards ignore any later callback.
                                            subscriber.unsubscribe();
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        if (!subscriber.isUnsubscribed()) {
                                            // A null exception is replaced with a generic
                                            // Throwable, so onError always receives a non-null
                                            // error.
                                            subscriber.onError(e != null ? e : new Throwable("load failed"));
                                        }
                                    }
                                });

                    }
                })
                        .observeOn(AndroidSchedulers.mainThread());
            } else {
                // The FutureTarget is created when loadToFile itself is called, before anyone
                // subscribes, with the resize width and height as the download size, for example
                // 300 by 200.
                final FutureTarget<File> fileFutureTarget = Glide.with(context)
                        .load(url)
                        .downloadOnly(options.getResizeWidth(), options.getResizeHeight());
                // Each subscriber receives the downloaded file followed by completion, or a single
                // onError.
                return Observable.create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(Subscriber<? super File> subscriber) {
                        try {
                            // get() blocks, which is why this branch subscribes on
                            // Schedulers.io(). On interruption or failure the subscriber gets
                            // onError.
                            subscriber.onNext(fileFutureTarget.get());
                            subscriber.onCompleted();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } finally {
                            // Cleared whether get() succeeds or throws.
                            Glide.clear(fileFutureTarget);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }
    }

    /**
     * Follows the same two paths as the Context overload. Without both resize values the download
     * uses the application context; otherwise the FutureTarget is created through the fragment.
     */
    @Override
    public Observable<File> loadToFile(Fragment fragment, final String url, final ImageLoaderOptions options) {
        if (!checkFragmentValid(fragment)) {
            return Observable.error(new Throwable("fragment is invalid"));
        } else {
            if (options == null || options.getResizeWidth() == ImageLoaderOptions.INVALID_VALUE
                    || options.getResizeHeight() == ImageLoaderOptions.INVALID_VALUE) {
                return Observable.create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(final Subscriber<? super File> subscriber) {
                        Glide.with(AppBuild.getApplication())
                                .load(url)
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onNext(resource);
                                            subscriber.onCompleted();
                                            subscriber.unsubscribe();
                                        }
                                    }
                                });
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread());
            } else {
                final FutureTarget<File> fileFutureTarget = Glide.with(fragment)
                        .load(url)
                        .downloadOnly(options.getResizeWidth(), options.getResizeHeight());

                return Observable.create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(Subscriber<? super File> subscriber) {
                        try {
                            subscriber.onNext(fileFutureTarget.get());
                            subscriber.onCompleted();
                            Glide.clear(fileFutureTarget);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }
    }

    /**
     * The Bitmap comes from Glide's target callbacks, which Glide runs on the main thread, so this
     * branch adds no observeOn.
     */
    @Override
    public Observable<Bitmap> loadToBitmap(final Context context, final String url, final ImageLoaderOptions options) {
        if (!checkContextValid(context)) {
            return Observable.error(new Throwable("context is invalid"));
        } else {
            return Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(final Subscriber<? super Bitmap> subscriber) {
                    // The request is built inside call(), so nothing loads until subscription.
                    // A failed load ends the stream with onError.
                    DrawableTypeRequest<String> request = Glide.with(context)
                            .load(url);
                    // asBitmap() on the configured request makes Glide deliver a decoded Bitmap to
                    // the SimpleTarget instead of a Drawable.
                    applyOptions(context, request, options)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(resource);
                                        subscriber.onCompleted();
                                        subscriber.unsubscribe();
                                    }
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onError(e != null ? e : new Throwable("load failed"));
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Glide.with(fragment) ties the load to that fragment's lifecycle, and the options are applied
     * with the fragment's context.
     */
    @Override
    public Observable<Bitmap> loadToBitmap(final Fragment fragment, final String url, final ImageLoaderOptions options) {
        if (!checkFragmentValid(fragment)) {
            return Observable.error(new Throwable("fragment is invalid"));
        } else {
            return Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(final Subscriber<? super Bitmap> subscriber) {
                    DrawableTypeRequest<String> request = Glide.with(fragment)
                            .load(url);
                    applyOptions(fragment.getContext(), request, options)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(resource);
                                        subscriber.onCompleted();
                                        subscriber.unsubscribe();
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * The view is checked before the fragment, so a null view reports its own error even when the
     * fragment is also invalid.
     */
    @Override
    public Observable<ProgressResource> loadAndMonitor(final Fragment fragment, final String url, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null) {
            return Observable.error(new Throwable("image view can not be null"));
        } else if (!checkFragmentValid(fragment)) {
            return Observable.error(new Throwable("fragment is invalid"));
        } else {
            return Observable.create(new Observable.OnSubscribe<ProgressResource>() {
                @Override
                public void call(final Subscriber<? super ProgressResource> subscriber) {
                    // The URL is first downloaded to a file through ProgressTarget, whose hooks
                    // are mapped onto the subscriber. onConnecting maps to onStart, onDownloading
                    // to progress items with no file, onDownloaded to a final item holding the
                    // file, and onDelivered to completion.
                    Glide.with(fragment).load(url)
                            .downloadOnly(new ProgressTarget<String, File>(url, new DownloadFileTarget()) {
                                @Override
                                protected void onConnecting() {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onStart();
                                    }
                                }

                                @Override
                                protected void onDownloading(long bytesRead, long expectedLength) {
                                    if (!subscriber.isUnsubscribed()) {
                                        // Casting to float before dividing keeps the fraction: 512
                                        // of 2048 bytes gives 0.25, where long division would give
                                        // 0. An expectedLength of 0 gives Infinity, or NaN if
                                        // bytesRead is also 0, instead of throwing.
                                        subscriber.onNext(new ProgressResource<File>(null, (float) bytesRead / expectedLength));
                                    }
                                }

                                @Override
                                protected void onDownloaded(File resource) {
                                    // The fragment is checked again because the download can
                                    // outlive it. If the fragment is no longer valid, the view is
                                    // left alone and no 1f item is sent.
                                    if (checkFragmentValid(fragment)) {
                                        DrawableTypeRequest<File> request = obtainRequestManager(fragment, imageView).load(resource);
                                        // Using the view's current drawable as the placeholder
                                        // keeps the previous image on screen while the downloaded
                                        // file is decoded, instead of blanking the view.
                                        request.placeholder(imageView.getDrawable());
                                        //可以详细的对图片进行设置
                                        applyOptions(imageView.getContext(), request, options);
                                        // The File overload of convertTypeRequest decides GIF
                                        // handling from the downloaded file itself rather than
                                        // from the URL text.
                                        convertTypeRequest(resource, request, options);
                                        request.dontAnimate().into(imageView);
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onNext(new ProgressResource<File>(resource, 1f));
                                        }
                                    }
                                }

                                @Override
                                protected void onDelivered() {
                                    // Completion is sent here rather than in onDownloaded; once
                                    // the subscriber is unsubscribed, the isUnsubscribed guards
                                    // drop any later hook call.
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onCompleted();
                                        subscriber.unsubscribe();
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * This overload only reports progress and the downloaded file; it updates no view, and the
     * request is bound to the activity through Glide.with(activity).
     */
    @Override
    public Observable<ProgressResource> loadAndMonitor(final Activity activity, final String url, final ImageLoaderOptions options) {
        // This check matches checkActivityValid but leaves out its isDestroyed test.
        if (activity == null || activity.isFinishing()) {
            return Observable.error(new Throwable("fragment is invalid"));
        } else {
            return Observable.create(new Observable.OnSubscribe<ProgressResource>() {
                @Override
                public void call(final Subscriber<? super ProgressResource> subscriber) {
                    Glide.with(activity).load(url)
                            .downloadOnly(new ProgressTarget<String, File>(url, new DownloadFileTarget()) {
                                @Override
                                protected void onConnecting() {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onStart();
                                    }
                                }

                                @Override
                                protected void onDownloading(long bytesRead, long expectedLength) {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(new ProgressResource<File>(null, (float) bytesRead / expectedLength));
                                    }
                                }

                                @Override
                                protected void onDownloaded(File resource) {
                                    // A finishing activity suppresses the final file item, while
                                    // onDelivered still completes the stream whenever it is
                                    // called.
                                    if (activity == null || activity.isFinishing()) {
                                        return;
                                    }
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(new ProgressResource<File>(resource, 1f));
                                    }
                                }

                                @Override
                                protected void onDelivered() {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onCompleted();
                                        subscriber.unsubscribe();
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    public Observable<ProgressResource> loadAndMonitor(final Context context, final String url, final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null) {
            return Observable.error(new Throwable("image view can not be null"));
        } else {
            // The resolved context is captured once, so the anonymous callbacks use the same
            // context that passed the validity check.
            final Context finalContext = getActualContext(context, imageView);
            if (!checkContextValid(finalContext)) {
                return Observable.error(new Throwable("context is invalid"));
            } else {
                return Observable.create(new Observable.OnSubscribe<ProgressResource>() {
                    @Override
                    public void call(final Subscriber<? super ProgressResource> subscriber) {
                        Glide.with(finalContext)
                                .load(url)
                                .downloadOnly(new ProgressTarget<String, File>(url, new DownloadFileTarget()) {
                                    @Override
                                    protected void onConnecting() {
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onStart();
                                        }
                                    }

                                    @Override
                                    protected void onDownloading(long bytesRead, long expectedLength) {
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onNext(new ProgressResource<File>(null, (float) bytesRead / expectedLength));
                                        }
                                    }

                                    @Override
                                    protected void onDownloaded(File resource) {
                                        if (imageView != null) {
                                            // finalContext is non-null, so getActualContext
                                            // returns it unchanged. The validity check is repeated
                                            // because an activity can finish while the download
                                            // runs.
                                            Context context = getActualContext(finalContext, imageView);
                                            if (checkContextValid(context)) {
                                                DrawableTypeRequest<File> request = Glide.with(context).load(resource);
                                                applyOptions(context, request, options);
                                                convertTypeRequest(resource, request, options);
                                                request.dontAnimate().into(imageView);
                                                if (!subscriber.isUnsubscribed()) {
                                                    subscriber.onNext(new ProgressResource<File>(resource, 1f));
                                                }
                                            }
                                        }

                                    }

                                    @Override
                                    protected void onDelivered() {
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onCompleted();
                                            subscriber.unsubscribe();
                                        }
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * 磁盘缓存需在非主线程清理，内存缓存需在主线程清理，内部会判断当前是否在主线程并切换线程
     */
    @Override
    public void clearAllCache() {
        try {
            // Comparing loopers detects the main thread. On it, memory is cleared inline and the
            // disk is cleared on a new thread. Off it, the disk is cleared inline, blocking the
            // caller, and the memory clear is posted to the main looper, so it runs after this
            // method returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(AppBuild.getApplication())
                        .clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(AppBuild.getApplication())
                                .clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(AppBuild.getApplication())
                        .clearDiskCache();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(AppBuild.getApplication())
                                .clearMemory();
                    }
                });
            }
        } catch (Exception e) {
            // The catch covers only the inline clears; an exception inside the started thread or
            // the posted runnable is not caught here.
            e.printStackTrace();
        }
    }

    /**
     * With a fragment, Glide ties the request to that fragment's lifecycle. Without one, it falls
     * back to the view's context and then the application, in the same order as getActualContext.
     */
    private RequestManager obtainRequestManager(Fragment fragment, ImageView imageView) {
        RequestManager requestManager;
        if (fragment == null) {
            Context context = null;
            if (imageView != null) {
                context = imageView.getContext();
            }
            if (context == null) {
                context = AppBuild.getApplication();
            }
            requestManager = Glide.with(context);
        } else {
            requestManager = Glide.with(fragment);
        }
        return requestManager;
    }

    /**
     * INVALID_VALUE means "unset" for placeholder, error, resize and the radius fields. Resize is applied
     * only when both width and height are set.
     */
    private DrawableTypeRequest applyOptions(Context context, DrawableTypeRequest request, ImageLoaderOptions options) {
        // Null options leave the request untouched. applyBitmapTransforms is reached only inside
        // this check, because it reads options without testing them for null.
        if (request != null && options != null) {
            if (options.getPlaceHolder() != ImageLoaderOptions.INVALID_VALUE) {
                request.placeholder(options.getPlaceHolder());
            }
            if (options.getErrorHolder() != ImageLoaderOptions.INVALID_VALUE) {
                request.error(options.getErrorHolder());
            }
            if (options.getResizeWidth() != ImageLoaderOptions.INVALID_VALUE
                    && options.getResizeHeight() != ImageLoaderOptions.INVALID_VALUE) {
                // Both sizes must be set: a width of 300 with the height at INVALID_VALUE skips
                // override entirely.
                request.override(options.getResizeWidth(), options.getResizeHeight());
            }
            applyBitmapTransforms(context, request, options);
            // RESULT caches the decoded, transformed output and NONE disables disk caching;
            // convertTypeRequest may later replace this strategy for GIF sources.
            request.skipMemoryCache(options.isSkipMemoryCache())
                    .diskCacheStrategy(options.isSkipDiskCache() ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESULT);
        }
        return request;
    }

    /**
     * The GIF branch needs options, a non-empty URL and ".gif" anywhere in it, so "a.gif?w=1"
     * matches. That branch caches the original source data (SOURCE) unless disk caching is
     * skipped; every other case calls asBitmap().
     */
    private DrawableTypeRequest convertTypeRequest(String url, DrawableTypeRequest request, ImageLoaderOptions options) {
        if (options == null || TextUtils.isEmpty(url) || !url.contains(".gif")) {
            request.asBitmap();
        } else {
            request.diskCacheStrategy(options.isSkipDiskCache() ? DiskCacheStrategy.NONE : DiskCacheStrategy.SOURCE);
        }
        return request;
    }

    /**
     * Makes the same choice for a File, with FileUtils.isGIF in place of the name test.
     */
    private DrawableTypeRequest convertTypeRequest(File file, DrawableTypeRequest request, ImageLoaderOptions options) {
        if (options == null || file == null || !FileUtils.isGIF(file)) {
            request.asBitmap();
        } else {
            request.diskCacheStrategy(options.isSkipDiskCache() ? DiskCacheStrategy.NONE : DiskCacheStrategy.SOURCE);
        }
        return request;
    }

    /**
     * Only a null context is replaced, first with the view's context and then with the
     * application; a non-null context is returned as is, even when it is no longer valid.
     */
    private Context getActualContext(Context context, ImageView imageView) {
        if (context == null) {
            if (imageView != null) {
                context = imageView.getContext();
            }
            if (context == null) {
                context = AppBuild.getApplication();
            }
        }
        return context;
    }

    /**
     * The Activity tests come before the ContextWrapper branch because Activity itself extends
     * ContextWrapper. Other wrappers are unwrapped through getBaseContext until an Activity, null
     * or a non-wrapper context is reached. A ContextThemeWrapper around a finishing activity
     * therefore unwraps to it and yields false, while a non-activity, non-wrapper context yields
     * true.
     */
    private boolean checkContextValid(Context context) {
        if (context == null) {
            return false;
        } else {
            if (context instanceof FragmentActivity) {
                return checkActivityValid((FragmentActivity) context);
            } else if (context instanceof Activity) {
                return checkActivityValid((Activity) context);
            } else if (context instanceof ContextWrapper) {
                ContextWrapper wrapper = (ContextWrapper) context;
                return checkContextValid(wrapper.getBaseContext());
            }
            return true;
        }
    }

    /**
     * The SDK test comes first, so isDestroyed(), which exists from API 17, is called only on API
     * 17 and above.
     */
    private boolean checkActivityValid(Activity activity) {
        //检查3方面，activity为空，activity已经结束，API>=17则判断是否已被销毁
        return activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    /**
     * && binds tighter than ||, so the expression reads: null, or (attached to an activity and not
     * detached).
     */
    private boolean checkFragmentValid(Fragment fragment) {
        //Fragment为空视为有效；否则需存活（Activity存活/未Detach）
        return fragment == null || fragment.getActivity() != null && !fragment.isDetached();
    }

    private void applyBitmapTransforms(Context context, DrawableTypeRequest request, ImageLoaderOptions options) {
        //图片变换，CenterCrop bitmap变换，每一种变换对于一个Transformation，所以可以存在一个变换Transformation可以实现多种变换的效果
        //jp.wasabeef.glide.transformations.RoundedCornersTransformation 四个角都可以不同弧度的变换
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        // The scale type adds at most one transformation, and it comes first, so cropping or
        // fitting happens before any rounding; scale values other than CENTER_CROP and FIT_CENTER
        // add none.
        int transform = options.getScaleType();
        switch (transform) {
            case ImageLoaderOptions.CENTER_CROP:
                transformations.add(new CenterCrop(context));
                break;
            case ImageLoaderOptions.FIT_CENTER:
                transformations.add(new FitCenter(context));
                break;
            default:
        }
        // A uniform radius wins over isCircle, and both win over the per-corner radii. For
        // example, a radius of 8 with isCircle true yields only RoundedCornersTransformation(8,
        // 0).
        if (options.getRadius() != ImageLoaderOptions.INVALID_VALUE) {
            transformations.add(new RoundedCornersTransformation(context, options.getRadius(), 0));
        } else if (options.isCircle()) {
            transformations.add(new CropCircleTransformation(context));
        } else {
            // Each corner that is set adds its own transformation, applied in list order; a
            // top-left of 10 and a bottom-right of 4 give two passes, one per corner.
            if (options.getTopLeftRadius() != ImageLoaderOptions.INVALID_VALUE) {
                transformations.add(new RoundedCornersTransformation(context, options.getTopLeftRadius(), 0, RoundedCornersTransformation.CornerType.TOP_LEFT));
            }
            if (options.getTopRightRadius() != ImageLoaderOptions.INVALID_VALUE) {
                transformations.add(new RoundedCornersTransformation(context, options.getTopRightRadius(), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT));
            }
            if (options.getBottomLeftRadius() != ImageLoaderOptions.INVALID_VALUE) {
                transformations.add(new RoundedCornersTransformation(context, options.getBottomLeftRadius(), 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT));
            }
            if (options.getBottomRightRadius() != ImageLoaderOptions.INVALID_VALUE) {
                transformations.add(new RoundedCornersTransformation(context, options.getBottomRightRadius(), 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT));
            }
        }
        // bitmapTransform is called only when at least one transformation was collected, so with
        // none the request keeps any transform already set on it, such as the one loadRounded
        // applies.
        if (transformations.size() != 0) {
            request.bitmapTransform(new MultiTransformation<Bitmap>(transformations));
        }
    }
}
