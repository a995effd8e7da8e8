/*
 * Feeds a ViewPager with one HomeImageFragment per HomeSlider; a null list gives zero pages.
 */
package com.veldatia.food.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.veldatia.food.fragment.HomeImageFragment;
import com.veldatia.food.model.HomeSlider;

import java.util.List;

public class HomeImagePagerAdapter extends FragmentPagerAdapter {
    private List<HomeSlider> homeSliders;

    public HomeImagePagerAdapter(FragmentManager fm, List<HomeSlider> homeSliders) {
        super(fm);
        this.homeSliders = homeSliders;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeImageFragment.newInstance(homeSliders.get(position));
    }

    @Override
    public int getCount() {
        return homeSliders == null ? 0 : homeSliders.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return an existing fragment without calling getItem, so the slider
        // for this position is set again here to keep a reused fragment current.
        HomeImageFragment f = (HomeImageFragment) super.instantiateItem(container, position);
        f.setHomeSlider(homeSliders.get(position));
        return f;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager run instantiateItem again after
        // notifyDataSetChanged, and that is what pushes new slider data into existing fragments.
        return POSITION_NONE;
    }
}
