/*
 * Supplies a pager with fragments from a fixed list, and builds each tab of a PagerSlidingTabStrip
 * from an inflated layout holding the page title and an arrow. mFragmentList sets the page count,
 * while mTitles and mTabDefaultValue are read by position. Both arrays must therefore be at least
 * as long as the list, or an index out of range follows.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.veldatia.food.R;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter implements
        PagerSlidingTabStrip.CustomTabProvider {

    private Context         mContext;
    private List<Fragment>  mFragmentList;
    private String[]        mTitles;
    private int[]           mTabDefaultValue;

    public FragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, String[] titles, int[] tabDefaultValue) {
        super(fm);
        mContext = context;
        mFragmentList = fragmentList;
        mTitles = titles;
        mTabDefaultValue = tabDefaultValue;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null);
        TextView tabTitle = (TextView) view.findViewById(R.id.tab_title);
        ImageView ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator);
        tabTitle.setText(mTitles[position]);
        // A value of 0 picks the down arrow and any other value picks the up arrow. The array is
        // read only while a tab is built, so later changes to it show only on tabs built
        // afterwards.
        if (mTabDefaultValue[position] == 0) {
            ivIndicator.setImageResource(R.drawable.ic_arrow_down_default);
        } else {
            ivIndicator.setImageResource(R.drawable.ic_arrow_up_default);
        }
        return view;
    }

}
