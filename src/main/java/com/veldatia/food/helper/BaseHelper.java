package com.veldatia.food.helper;

import android.app.Activity;

/**
 * Base of the screen helpers: holds the screen until setDestory releases it.
 */
public class BaseHelper {
    protected Activity mActivity;

    public BaseHelper(Activity activity) {
        mActivity = activity;
    }

    /** Called when the screen is destroyed. */
    public void setDestory() {
        mActivity = null;
    }
}
