// Stand-in for com.astuetz.PagerSlidingTabStrip as the app's modified fork has it (no served version
// has setTabDefaultValue or OnTabClickListener): tabs for a ViewPager's pages, each holding a value
// (the sort order); a tap on the current tab flips its value between 0 and 1 and reports it.
package com.astuetz;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one equal-width tab per adapter page, forwards pager events to the delegate listener and
 * marks the current page's tab only through setSelected. The published PagerSlidingTabStrip
 * extends HorizontalScrollView, scrolls its tabs and draws a sliding indicator; this stub is a
 * plain LinearLayout with neither, so every tab is squeezed into the strip's width.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup parent, int position);
    }

    public interface OnTabClickListener {
        void onTabClick(int position, int value);
    }

    private ViewPager                      mPager;
    private int[]                          mTabValues = new int[0];
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private OnTabClickListener             mTabClickListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabDefaultValue(int[] values) {
        mTabValues = values.clone();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showCurrent();
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            if (adapter instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) adapter).getCustomTabView(this, i);
            } else {
                TextView text = new TextView(getContext());
                text.setText(adapter.getPageTitle(i));
                text.setGravity(Gravity.CENTER);
                tab = text;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTab(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        showCurrent();
    }

    private void clickTab(int position) {
        if (position != mPager.getCurrentItem()) {
            mPager.setCurrentItem(position);
            return;
        }
        if (position < mTabValues.length) {
            mTabValues[position] = mTabValues[position] == 0 ? 1 : 0;
            if (mTabClickListener != null) {
                mTabClickListener.onTabClick(position, mTabValues[position]);
            }
        }
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == mPager.getCurrentItem());
        }
    }
}
