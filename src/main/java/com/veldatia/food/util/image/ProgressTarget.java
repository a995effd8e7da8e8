package com.veldatia.food.util.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * Wraps a Glide target and reports the stages of a load of model: connecting when it starts,
 * downloaded with the resource, delivered once the wrapped target has it (also after a failure).
 * onDownloading is for byte progress, which needs a hook in the network loader that this Glide
 * setup does not register, so Glide never reports it here.
 */
public abstract class ProgressTarget<T, Z> implements Target<Z> {
    private final T         mModel;
    private final Target<Z> mTarget;

    public ProgressTarget(T model, Target<Z> target) {
        mModel = model;
        mTarget = target;
    }

    protected abstract void onConnecting();

    protected abstract void onDownloading(long bytesRead, long expectedLength);

    protected abstract void onDownloaded(Z resource);

    protected abstract void onDelivered();

    @Override
    public void onLoadStarted(Drawable placeholder) {
        onConnecting();
        mTarget.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        mTarget.onLoadFailed(e, errorDrawable);
        onDelivered();
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        onDownloaded(resource);
        mTarget.onResourceReady(resource, glideAnimation);
        onDelivered();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        mTarget.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        mTarget.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        mTarget.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return mTarget.getRequest();
    }

    @Override
    public void onStart() {
        mTarget.onStart();
    }

    @Override
    public void onStop() {
        mTarget.onStop();
    }

    @Override
    public void onDestroy() {
        mTarget.onDestroy();
    }
}
