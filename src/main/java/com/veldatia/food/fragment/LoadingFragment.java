/*
 * Shows a frameless dialog that runs a loading animation on an image for as long as the dialog
 * exists. The animation starts in onViewCreated and is cancelled in onDestroy through the same
 * image field, and lifecycle callbacks also report to an analytics tracking helper.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.veldatia.food.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoadingFragment extends DialogFragment {

    private ImageView loadingImageView;

    public static LoadingFragment newInstance() {
        LoadingFragment fragment = new LoadingFragment();
        // STYLE_NO_FRAME drops the dialog's own frame and background, and a theme of 0 keeps the
        // default theme for that style.
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);
        final LinearInterpolator lin = new LinearInterpolator();
        // The linear interpolator replaces whatever easing the resource defines, so the animation
        // runs at a constant rate.
        rotateAnimation.setInterpolator(lin);
        loadingImageView = (ImageView) view.findViewById(R.id.iv_loading);
        loadingImageView.startAnimation(rotateAnimation);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is still null if the view was never created, and getAnimation is null once no
        // animation is attached.
        if (loadingImageView != null && loadingImageView.getAnimation() != null) {
            loadingImageView.getAnimation().cancel();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
