package com.veldatia.food.widgets.swipeback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.veldatia.food.fragment.LoadingHelper;

/**
 * Base of the AppCompat screens (the home screen, the toolbar screens): keeps the screen as
 * `activity`/`mContext` and shows or hides the loading spinner.
 */
@SuppressLint("Registered")
public class BaseCompatActivity extends AppCompatActivity {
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
