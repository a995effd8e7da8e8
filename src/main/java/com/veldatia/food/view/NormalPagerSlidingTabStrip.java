/*
 * Builds one equal-width text tab per adapter page inside a horizontal scroller, with an underline
 * that slides between tabs as the pager moves. setViewPager registers a page listener that stores
 * the page position and fraction in mCurrent and mOffset, recentres the scroll and redraws, then
 * forwards each event to the delegate. onDraw reads those two fields to place the underline. Tabs
 * are built from the adapter only inside setViewPager, so it must be called once the pager already
 * has its adapter.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles over a ViewPager: one text tab per page (from the adapter's page titles),
 * an underline under the current page, a tap on a tab selects its page. Page changes are passed
 * on to the listener given with setOnPageChangeListener.
 */
public class NormalPagerSlidingTabStrip extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#FF5E44");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    /**
     * Holds only TextViews, one per page in page order; the cast in updateTabColors and the index
     * arithmetic in onDraw rely on that.
     */
    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegate;
    private int mCurrent;
    private float mOffset;

    public NormalPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public NormalPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this the scroller skips onDraw and the underline never appears.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // These two fields are shared with onDraw, which places the underline from them on
                // the redraw requested below.
                mCurrent = position;
                mOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
                if (mDelegate != null) {
                    mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Tab colours change only once a page is selected, not while the drag is in
                // progress.
                updateTabColors(position);
                if (mDelegate != null) {
                    mDelegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegate != null) {
                    mDelegate.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegate = listener;
    }

    /**
     * Rebuilds the row from scratch; it reads mPager, so it can run only after setViewPager has
     * stored it.
     */
    private void notifyDataSetChanged() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = dp(12);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row equally, and fill-viewport makes the row as
            // wide as the strip, so four tabs on a 400 px strip get 100 px each.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Puts the colours and the underline on the pager's current page, since no scroll callback
        // may have arrived yet.
        mCurrent = mPager.getCurrentItem();
        updateTabColors(mCurrent);
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab, shifted by the page fraction: a tab at 300 px, 100 px wide, offset
            // 0.5, in a 400 px strip gives 300 + 50 - 150 = 200; negative results near the first
            // tabs are clamped to 0.
            int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, x), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mCurrent);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabs.getChildAt(mCurrent + 1);
        // Moves both edges toward the next tab: current 0..100, next 100..200 and offset 0.25 give
        // 25..125; the last tab has no next, so the bar stays under it.
        if (next != null && mOffset > 0) {
            left += mOffset * (next.getLeft() - left);
            right += mOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // A 2 dp bar along the bottom edge of the strip.
        canvas.drawRect(left, height - dp(2), right, height, mIndicatorPaint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
