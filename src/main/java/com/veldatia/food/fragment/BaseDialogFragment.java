package com.veldatia.food.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialogs: the loading spinner, and an onChangeListener told (onFinish) when
 * the dialog has been closed.
 */
public class BaseDialogFragment extends DialogFragment {
    private final LoadingHelper mLoadingHelper = new LoadingHelper();
    private onChangeListener mChangeListener;

    public interface onChangeListener {
        void onFinish();
    }

    public void setChangeListener(onChangeListener listener) {
        mChangeListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mChangeListener != null) {
            mChangeListener.onFinish();
        }
    }

    public void showLoading() {
        mLoadingHelper.show(getChildFragmentManager());
    }

    public void dismissLoading() {
        mLoadingHelper.dismiss();
    }
}
