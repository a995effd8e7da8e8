/*
 * Shows one home banner image from a HomeSlider and opens its link when the image is tapped. The
 * slider is held only in a field set by newInstance or setHomeSlider. When that field is null, no
 * image is loaded and no click handler is attached.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.HomeSlider;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class HomeImageFragment extends BaseFragment {

    public HomeSlider homeSlider;

    public void setHomeSlider(HomeSlider homeSlider) {
        this.homeSlider = homeSlider;
    }

    public static HomeImageFragment newInstance(HomeSlider homeSlider) {
        HomeImageFragment fragment = new HomeImageFragment();
        fragment.homeSlider = homeSlider;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed here, so the inflated view is not attached to the container.
        return inflater.inflate(R.layout.fragment_slider, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By onActivityCreated, onCreateView has returned, so getView gives the inflated layout.
        initUI();
    }

    private void initUI() {
        if (getView() == null) return;
        ImageView mImageView = (ImageView) getView().findViewById(R.id.image);
        if (homeSlider != null) {
            ImageLoader.loadingBanner(mImageView, homeSlider.image_key);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Records the banner tap as a Umeng analytics event before navigating.
                    MobclickAgent.onEvent(getActivity(), "click_homepage_banner");
                    if (homeSlider.link_to.startsWith("http://")) {
                        BrowserActivity.start(getActivity(), homeSlider.link_to);
                    } else {
                        BooHeeScheme.handleScheme(getActivity(), homeSlider.link_to);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

}
