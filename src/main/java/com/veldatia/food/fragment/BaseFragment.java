package com.veldatia.food.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: the loading spinner, and the lazy first load of pager pages
 * (isFirstLoad() until loadFirst() ran; subclasses override loadFirst() and call super).
 */
public class BaseFragment extends Fragment {
    private boolean isFirstLoad = true;
    private final LoadingHelper mLoadingHelper = new LoadingHelper();

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void loadFirst() {
        isFirstLoad = false;
    }

    public void showLoading() {
        mLoadingHelper.show(getChildFragmentManager());
    }

    public void dismissLoading() {
        mLoadingHelper.dismiss();
    }
}
