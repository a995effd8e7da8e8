// Stand-in for com.flyco.tablayout.SlidingTabLayout (FlycoTabLayout 2.x, not served for the support
// library): tabs titled by a ViewPager's page titles that follow and switch its pages.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Takes its titles and starting tab from the pager, follows the pager's page changes and moves it
 * on a tab tap. No indicator is drawn, unlike the published layout.
 */
public class SlidingTabLayout extends TabRow {

    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        CharSequence[] titles = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            titles[i] = adapter.getPageTitle(i);
        }
        mCurrentTab = viewPager.getCurrentItem();
        setTitles(titles);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentTab = position;
                showCurrent();
            }
        });
    }

    @Override
    void onTabClicked(int position) {
        super.onTabClicked(position);
        mViewPager.setCurrentItem(position);
    }
}
