/*
 * The fragment list decides how many pages there are and which fragment each page shows. Titles
 * come from the array at the same index.
 */
package com.veldatia.food.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their titles, given as a list and an array of the same order.
 */
public class ArrayPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public ArrayPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the list, and a page without a title returns null.
        // For example, with 3 fragments and 2 titles, page 2 has no title.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
