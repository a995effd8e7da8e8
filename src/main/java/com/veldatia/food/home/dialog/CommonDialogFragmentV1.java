/*
 * Shows a centred, full-width dialog with a message, an optional icon and two buttons; each button
 * calls its listener method and then dismisses the dialog. Builder collects text, sizes, colours,
 * backgrounds and padding. build copies them onto a new fragment together with the FragmentManager
 * that show() later uses. onCreateView inflates and binds the views, onViewCreated applies the
 * copied settings through initView, and onActivityCreated sizes the window.
 */
package com.veldatia.food.home.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.veldatia.food.fragment.BaseDialogFragment;
import com.veldatia.food.util.ViewUtils;

/**
 * Two-button dialog configured through Builder. Settings live in plain fields copied by
 * Builder.build(), not in the arguments Bundle, so a dialog that the system recreates has none and
 * closes itself.
 */
public class CommonDialogFragmentV1 extends BaseDialogFragment {

    private static final String TAG = "CommonDialogFragmentV1";
    @InjectView(R.id.tv_left_button)
    TextView tv_left_button;
    @InjectView(R.id.tv_right_button)
    TextView tv_right_button;
    @InjectView(R.id.tv_detail)
    TextView tv_detail;
    @InjectView(R.id.iv_icon)
    ImageView iv_icon;

    /**
     * Copied from the Builder by build and read only in initView.
     */
    private String mLeftButton;
    private String mRightButton;
    private String mTitle;
    /**
     * -1 hides the icon. The Builder defaults to -1, while this field starts at 0 until build
     * copies over it.
     */
    private int mIconId;
    /**
     * For colours, backgrounds and padding, -1 means keep what the layout sets. Colours are
     * resource ids and are resolved through getResources().
     */
    private int mLeftTextColor = -1;
    private int mRightTextColor = -1;
    private int mLeftBackground = -1;
    /**
     * Text sizes are in sp and are applied with COMPLEX_UNIT_SP.
     */
    private int mLeftTextSize = 14;
    private int mRightTextSize = 14;
    private int mContentSize = 15;
    private int mRightBackground = -1;
    /**
     * Values are already in pixels because the Builder converts them. They are applied only when
     * both this and mPaddingLeftRight are set.
     */
    private int mPaddingLeftRight = -1;
    private int mPaddingTop = -1;

    private ICommonDialogListener mICommonDialogListener;

    /**
     * Set only by build; show() depends on it.
     */
    private FragmentManager mFragmentManager;

    /**
     * Call only after build(). Adds the dialog through the stored manager under TAG.
     */
    public void show() {
        show(mFragmentManager, TAG);
    }

    /**
     * Both buttons land here. With no activity attached, the dialog just closes and neither
     * listener runs. Otherwise the matching listener runs first, and dismiss follows in every
     * case.
     */
    @OnClick({R.id.tv_left_button, R.id.tv_right_button})
    public void onClick(View v) {
        if (getActivity() == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_left_button:
                if (mICommonDialogListener != null) {
                    mICommonDialogListener.left();
                }
                break;
            case R.id.tv_right_button:
                if (mICommonDialogListener != null) {
                    mICommonDialogListener.right();
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * savedInstanceState is non-null only when the fragment is being restored, and such an
     * instance is closed at once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    /**
     * Runs after onCreateView, so the injected views exist by the time initView reads them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so sizing comes from the window settings in
        // onActivityCreated. inject must run before onViewCreated uses the fields.
        View view = inflater.inflate(R.layout.dialog_common_v1, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        mICommonDialogListener = null;
        super.onDestroyView();
    }

    /**
     * Runs once the dialog exists, so getDialog() can supply a window. The window is centred, as
     * wide as the screen, as tall as its parent, and has a transparent background so only the
     * layout's own drawing shows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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

        // Null or empty strings become a single space, so each TextView always receives non-empty
        // text.
        tv_detail.setText(TextUtils.isEmpty(mTitle) ? " " : mTitle);
        tv_left_button.setText(TextUtils.isEmpty(mLeftButton) ? " " : mLeftButton);
        tv_right_button.setText(TextUtils.isEmpty(mRightButton) ? " " : mRightButton);

        // Example: with the default sizes, the message is 15sp and both buttons are 14sp.
        tv_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
        tv_left_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLeftTextSize);
        tv_right_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mRightTextSize);
        // Any id other than -1, including 0, goes to setImageResource.
        if (mIconId == -1) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(mIconId);
        }

        // getColor takes a colour resource id, not an ARGB value. -1 leaves the layout's colour in
        // place.
        if (mLeftTextColor != -1) {
            tv_left_button.setTextColor(getResources().getColor(mLeftTextColor));
        }

        if (mLeftBackground != -1) {
            tv_left_button.setBackgroundResource(mLeftBackground);
        }
        if (mRightTextColor != -1) {
            tv_right_button.setTextColor(getResources().getColor(mRightTextColor));
        }

        if (mRightBackground != -1) {
            tv_right_button.setBackgroundResource(mRightBackground);
        }

        // Both values are required. The left padding is reused for the right side, and the bottom
        // is forced to 0, which overwrites any padding from the layout. Example:
        // setContentPaddingLeft(20) and setContentPaddingTop(10) give left and right dip2px(20)
        // and top dip2px(10).
        if (mPaddingLeftRight != -1 && mPaddingTop != -1) {
            tv_detail.setPadding(mPaddingLeftRight, mPaddingTop, mPaddingLeftRight, 0);
        }
    }

    /**
     * Defaults match the fragment's, except mIconId is -1 here, so a dialog with no icon set hides
     * the image view. Each setter returns the same Builder for chaining.
     */
    public static class Builder {

        private String mLeftButton;
        private String mRightButton;
        private String mTitle;
        private ICommonDialogListener mICommonDialogListener;
        private int mIconId = -1;
        private int mLeftTextColor = -1;
        private int mRightTextColor = -1;
        private int mLeftBackground = -1;
        private int mRightBackground = -1;
        private int mLeftTextSize = 14;
        private int mRightTextSize = 14;
        private int mContentSize = 15;
        private int mPaddingLeftRight = -1;
        private int mPaddingTop = -1;

        public Builder setLeftTextColor(int color) {
            this.mLeftTextColor = color;
            return this;
        }

        public Builder setLeftButtonBackground(int background) {
            this.mLeftBackground = background;
            return this;
        }

        public Builder setRightTextColor(int color) {
            this.mRightTextColor = color;
            return this;
        }

        public Builder setRightButtonBackground(int background) {
            this.mRightBackground = background;
            return this;
        }

        public Builder setLeftTextSize(int textSize) {
            this.mLeftTextSize = textSize;
            return this;
        }

        public Builder setRightTextSize(int textSize) {
            this.mRightTextSize = textSize;
            return this;
        }

        public Builder setContentTextSize(int textSize) {
            this.mContentSize = textSize;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setIconId(int iconId) {
            this.mIconId = iconId;
            return this;
        }

        public Builder setLeftButtonTitle(String title) {
            this.mLeftButton = title;
            return this;
        }

        public Builder setRightButtonTitle(String title) {
            this.mRightButton = title;
            return this;
        }

        public Builder setICommonDialogListener(ICommonDialogListener listener) {
            this.mICommonDialogListener = listener;
            return this;
        }

        /**
         * Converts dp to pixels at set time using the application context, so the fragment stores
         * pixels. setContentPaddingTop below does the same.
         */
        public Builder setContentPaddingLeft(int size) {
            this.mPaddingLeftRight = ViewUtils.dip2px(FoodApplication.getContext(), size);
            return this;
        }

        public Builder setContentPaddingTop(int size) {
            this.mPaddingTop = ViewUtils.dip2px(FoodApplication.getContext(), size);
            return this;
        }

        /**
         * Each call makes a new fragment holding a copy of the current settings, so the Builder
         * can be reused. The listener reference is shared, not duplicated.
         */
        public CommonDialogFragmentV1 build(FragmentManager fragmentManager) {
            CommonDialogFragmentV1 fragment = new CommonDialogFragmentV1();
            fragment.mTitle = mTitle;
            fragment.mLeftButton = mLeftButton;
            fragment.mRightButton = mRightButton;
            fragment.mIconId = mIconId;
            fragment.mLeftBackground = mLeftBackground;
            fragment.mLeftTextColor = mLeftTextColor;
            fragment.mRightBackground = mRightBackground;
            fragment.mRightTextColor = mRightTextColor;
            fragment.mLeftTextSize = mLeftTextSize;
            fragment.mRightTextSize = mRightTextSize;
            fragment.mContentSize = mContentSize;
            fragment.mICommonDialogListener = mICommonDialogListener;
            fragment.mPaddingLeftRight = mPaddingLeftRight;
            fragment.mPaddingTop = mPaddingTop;
            fragment.mFragmentManager = fragmentManager;

            return fragment;
        }
    }

    /**
     * left() is called for the left button and right() for the right, each before dismiss.
     */
    public interface ICommonDialogListener {
        void left();

        void right();
    }
}
