/*
 * Holds the display settings for one image load as a mutable bag whose setters all return `this`,
 * so callers can chain them in a single expression. Every int option starts at `INVALID_VALUE` and
 * every boolean at false, which is how a reader of the getters tells "not set" from a real value.
 * Only the placeholder and error setters filter their input; every other setter stores whatever it
 * is given.
 */
package com.veldatia.food.util.image;

import android.support.annotation.IntDef;

public class ImageLoaderOptions {
    @IntDef({CENTER_CROP, FIT_CENTER})
    public @interface ScaleType {
    }

    /**
     * -1 is the shared "not set" marker for every int option below, including scale type and all
     * five radii.
     */
    public static final int INVALID_VALUE = -1;
    public static final int CENTER_CROP = 0;
    public static final int FIT_CENTER = 1;

    /**
     * Stays `INVALID_VALUE` until `setScaleType` is called, so `getScaleType` can return -1
     * despite its annotation.
     */
    @ScaleType
    private int scaleType = INVALID_VALUE;
    /**
     * Placeholder and error ids only ever hold -1 or a positive value, because their setters drop
     * zero and negative input.
     */
    private int placeHolder = INVALID_VALUE;
    private int errorHolder = INVALID_VALUE;
    /**
     * The resize values are stored without checks, so 0 or a negative number passes straight
     * through to the loader.
     */
    private int resizeWidth = INVALID_VALUE;
    private int resizeHeight = INVALID_VALUE;
    private boolean isSkipMemoryCache = false;
    private boolean isSkipDiskCache = false;
    private boolean isCircle = false;
    /**
     * The single radius and the four corner radii are independent; setting one never clears or
     * overrides the others.
     */
    private int radius = INVALID_VALUE;
    private int topLeftRadius = INVALID_VALUE;
    private int topRightRadius = INVALID_VALUE;
    private int bottomLeftRadius = INVALID_VALUE;
    private int bottomRightRadius = INVALID_VALUE;

    /**
     * Non-positive ids are ignored rather than stored, so `setPlaceHolder(0)` leaves the previous
     * value in place, e.g. it stays -1 on fresh options.
     */
    public ImageLoaderOptions setPlaceHolder(int placeHolder) {
        if (placeHolder > 0) {
            this.placeHolder = placeHolder;
        }
        return this;
    }

    public ImageLoaderOptions setErrorHolder(int errorHolder) {
        if (errorHolder > 0) {
            this.errorHolder = errorHolder;
        }
        return this;
    }

    /**
     * Unlike the placeholder setter, there is no guard here, so -1 passed explicitly is
     * indistinguishable from "not set".
     */
    public ImageLoaderOptions setResizeWidth(int resizeWidth) {
        this.resizeWidth = resizeWidth;

        return this;
    }

    public ImageLoaderOptions setResizeHeight(int resizeHeight) {
        this.resizeHeight = resizeHeight;
        return this;
    }

    public ImageLoaderOptions setSkipMemoryCache(boolean skipMemoryCache) {
        isSkipMemoryCache = skipMemoryCache;
        return this;
    }

    public ImageLoaderOptions setSkipDiskCache(boolean skipDiskCache) {
        isSkipDiskCache = skipDiskCache;
        return this;
    }

    public ImageLoaderOptions setCircle(boolean circle) {
        isCircle = circle;
        return this;
    }

    public ImageLoaderOptions setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * The argument order is top-left, top-right, bottom-left, bottom-right; note that bottom-left
     * comes before bottom-right. This overload leaves the single `radius` untouched.
     */
    public ImageLoaderOptions setRadius(int topLeftRadius, int topRightRadius, int bottomLeftRadius,
            int bottomRightRadius) {

        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        return this;
    }

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    public ImageLoaderOptions setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        return this;
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    public ImageLoaderOptions setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        return this;
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public ImageLoaderOptions setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        return this;
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public ImageLoaderOptions setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        return this;
    }

    /**
     * The annotation is the only constraint; at runtime any int, including -1, is stored.
     */
    public ImageLoaderOptions setScaleType(@ScaleType int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public int getErrorHolder() {
        return errorHolder;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isSkipMemoryCache() {
        return isSkipMemoryCache;
    }

    public boolean isSkipDiskCache() {
        return isSkipDiskCache;
    }

    public boolean isCircle() {
        return isCircle;
    }

    @ScaleType
    public int getScaleType() {
        return scaleType;
    }
}
