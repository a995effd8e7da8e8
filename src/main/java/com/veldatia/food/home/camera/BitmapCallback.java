/*
 * Callback that receives a possibly null Bitmap on the UI thread.
 */
package com.veldatia.food.home.camera;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

public interface BitmapCallback {

    @UiThread
    void onBitmapReady(@Nullable Bitmap bitmap);
}
