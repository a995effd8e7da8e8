package com.veldatia.food.widgets.swipeback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.veldatia.food.fragment.LoadingHelper;

/**
 * Base of the plain (non-AppCompat) screens: keeps the screen as `activity`/`mContext` and shows
 * or hides the loading spinner.
 */
@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity {
    protected Activity activity = this;
    protected Context mContext = this;

    private final LoadingHelper mLoadingHelper = new LoadingHelper();

    public void showLoading() {
        mLoadingHelper.show(getSupportFragmentManager());
    }

    public void dismissLoading() {
        mLoadingHelper.dismiss();
    }
}
