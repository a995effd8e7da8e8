/*
 * Adds ImageView extensions that put their named arguments into an ImageLoaderOptions through
 * chained setters. Each then passes that options object, the URL and this view to
 * ImageLoaderProxy.load. Callers set only what they need, and unset arguments go through as -1 or
 * false, leaving their meaning to ImageLoaderProxy. One load overload takes a Context, defaulting
 * to the view's own, and the other takes a Fragment. loadRoundedCorners sets four separate corner
 * radii instead of one radius.
 */
package com.veldatia.food.util.extensionfunc

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.veldatia.food.util.image.ImageLoaderOptions
import com.veldatia.food.util.image.ImageLoaderProxy

/**
 * A call with only a URL resolves to this overload, since the Fragment overload has no default for
 * its fragment argument.
 */
fun ImageView.load(url: String?, context: Context? = this.context, placeHolder: Int = -1, resizeWidth: Int = -1,
                   resizeHeight: Int = -1, scaleType: Int = -1, isCircle: Boolean = false, radius: Int = -1,
                   isSkipMemoryCache: Boolean = false, isSkipDiskCache: Boolean = false) {
    ImageLoaderProxy.load(context, url, this, ImageLoaderOptions()
            .setPlaceHolder(placeHolder)
            .setResizeWidth(resizeWidth)
            .setResizeHeight(resizeHeight)
            .setScaleType(scaleType)
            .setCircle(isCircle)
            .setRadius(radius)
            .setSkipMemoryCache(isSkipMemoryCache)
            .setSkipDiskCache(isSkipDiskCache))
}

/**
 * toRight feeds setTopRightRadius, and setRadius is never called here, so each corner is
 * controlled only by its own argument.
 */
fun ImageView.loadRoundedCorners(url: String?, context: Context? = this.context, placeHolder: Int = -1, resizeWidth: Int = -1,
                                 resizeHeight: Int = -1, scaleType: Int = -1, isCircle: Boolean = false, topLeft: Int = -1, toRight: Int = -1,
                                 bottomLeft: Int = -1, bottomRight: Int = -1, isSkipMemoryCache: Boolean = false, isSkipDiskCache: Boolean = false) {
    ImageLoaderProxy.load(context, url, this, ImageLoaderOptions()
            .setPlaceHolder(placeHolder)
            .setResizeWidth(resizeWidth)
            .setResizeHeight(resizeHeight)
            .setScaleType(scaleType)
            .setCircle(isCircle)
            .setTopLeftRadius(topLeft)
            .setTopRightRadius(toRight)
            .setBottomLeftRadius(bottomLeft)
            .setBottomRightRadius(bottomRight)
            .setSkipMemoryCache(isSkipMemoryCache)
            .setSkipDiskCache(isSkipDiskCache))
}

/**
 * fragment is nullable and passed straight through, so what a null fragment does is decided by
 * ImageLoaderProxy.
 */
fun ImageView.load(url: String?, fragment: Fragment?, placeHolder: Int = -1, resizeWidth: Int = -1,
                   resizeHeight: Int = -1, scaleType: Int = -1, isCircle: Boolean = false, radius: Int = -1,
                   isSkipMemoryCache: Boolean = false, isSkipDiskCache: Boolean = false) {
    ImageLoaderProxy.load(fragment, url, this, ImageLoaderOptions()
            .setPlaceHolder(placeHolder)
            .setResizeWidth(resizeWidth)
            .setResizeHeight(resizeHeight)
            .setScaleType(scaleType)
            .setCircle(isCircle)
            .setRadius(radius)
            .setSkipMemoryCache(isSkipMemoryCache)
            .setSkipDiskCache(isSkipDiskCache))
}
