/*
 * Shows a centred, full-width dialog with one message, a confirm button and a close image. Confirm
 * calls the listener and then dismisses; close only dismisses. Builder sets the message and the
 * listener, and build copies them plus the FragmentManager onto a new fragment for show() to use.
 * View binding, window sizing and view setup follow the same lifecycle steps as
 * CommonDialogFragmentV1.
 */
package com.veldatia.food.home.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.R;
import com.veldatia.food.fragment.BaseDialogFragment;
import com.veldatia.food.util.ViewUtils;

public class OpenVipDialogFragment extends BaseDialogFragment {

    private static final String TAG = "OpenVipDialogFragment";
    @InjectView(R.id.tv_detail)
    TextView tv_detail;

    /**
     * Set only by build; there is no arguments Bundle. After the system recreates the fragment,
     * the message is therefore null and shows as a space, and the listener is null.
     */
    private String mTitle;

    private ICommonDialogListener mICommonDialogListener;

    private FragmentManager mFragmentManager;

    public void show() {
        show(mFragmentManager, TAG);
    }

    /**
     * Any id other than btn_one, such as the close image, skips the switch and just dismisses.
     * With no activity attached, the dialog closes without calling confirm.
     */
    @OnClick({com.ssyshg.tyty.R.id.img_close, R.id.btn_one})
    public void onClick(View v) {
        if (getActivity() == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_one:
                if (mICommonDialogListener != null) {
                    mICommonDialogListener.confirm();
                }
                break;
        }
        dismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_open_vip, null);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Dropping the listener here means the fragment keeps no reference to the caller once its view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        mICommonDialogListener = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window spans the screen width and full height with a transparent background,
        // centred.
        Window window = this.getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewUtils.getScreenWidth(getActivity());
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initView() {
        // A null or empty message becomes a single space.
        tv_detail.setText(TextUtils.isEmpty(mTitle) ? " " : mTitle);
    }

    public static class Builder {

        private String mTitle;
        private ICommonDialogListener mICommonDialogListener;

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setListener(ICommonDialogListener listener) {
            this.mICommonDialogListener = listener;
            return this;
        }

        /**
         * Each call returns a new fragment; calling show() on it relies on the manager passed
         * here.
         */
        public OpenVipDialogFragment build(FragmentManager fragmentManager) {
            OpenVipDialogFragment fragment = new OpenVipDialogFragment();
            fragment.mTitle = mTitle;
            fragment.mICommonDialogListener = mICommonDialogListener;
            fragment.mFragmentManager = fragmentManager;
            return fragment;
        }
    }

    public interface ICommonDialogListener {
        void confirm();
    }
}
