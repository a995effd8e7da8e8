package com.veldatia.food.fragment;

import android.support.v4.app.FragmentManager;

/**
 * Shows and hides the spinning LoadingFragment for a base screen (showLoading/dismissLoading of
 * the base activities and fragments); a second show while one is up does nothing.
 */
public class LoadingHelper {
    private static final String TAG = "loading";

    private LoadingFragment mLoadingFragment;

    public void show(FragmentManager manager) {
        if (mLoadingFragment == null) {
            mLoadingFragment = LoadingFragment.newInstance();
            mLoadingFragment.show(manager, TAG);
        }
    }

    public void dismiss() {
        if (mLoadingFragment != null) {
            mLoadingFragment.dismissAllowingStateLoss();
            mLoadingFragment = null;
        }
    }
}
