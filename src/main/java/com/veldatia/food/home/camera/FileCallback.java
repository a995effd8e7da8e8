/*
 * Callback that receives a possibly null File on the UI thread.
 */
package com.veldatia.food.home.camera;

import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import java.io.File;

public interface FileCallback {

    @UiThread
    void onFileReady(@Nullable File file);
}
