/*
 * Horizontally scrolling tab bar whose highlighted tab is whichever one crosses the screen's
 * horizontal center, not the last one tapped. setupChild fills a strip with one TextView per
 * TabModel, and every measure and scroll pass runs setCenterChild, which restyles all tabs and
 * records centerViewIndex. Size changes pad both ends so the first and last tab can reach the
 * center, and lifting a finger or tapping a tab calls scrollToTab to smooth-scroll a tab into the
 * center. getSelected and getSelectedIndex read back the centered tab.
 */
package com.veldatia.food.widgets.tablayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BooheeTabLayoutV2 extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; setCenterChild casts each of its children to TextView, so it
     * must hold only the tab views setupChild adds.
     */
    private BooheeTabStrip tabStrip;
    private List<TabModel> mTabList = new ArrayList<>();
    /**
     * Unselected and selected text sizes in dp, converted to pixels with dip2px whenever a tab is
     * styled.
     */
    private int textSize = 15;
    /**
     * Colors stay 0 until the setters run, and setupChild colors new tabs with unselectColor, so
     * set colors and sizes before calling it.
     */
    private int selectColor;
    private int unselectColor;
    /**
     * Index of the centered tab; it keeps its old value when no tab crosses the center.
     */
    private int centerViewIndex;
    private int selectTextSize = 15;

    private OnTabClickListener onTabClickListener;

    public BooheeTabLayoutV2(Context context) {
        this(context, null);
    }

    public BooheeTabLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BooheeTabLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new BooheeTabStrip(context, attrs);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setCenterChild();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (tabStrip.getChildCount() > 0) {
            final View firstTab = tabStrip.getChildAt(0);
            final View lastTab = tabStrip.getChildAt(tabStrip.getChildCount() - 1);
            // Padding each end by half the spare width lets the end tabs be centered: with w 1080
            // and a first tab measured 200 wide with no margin, the start padding is 440, so at
            // scroll 0 that tab spans 440 to 640 around 540 within this view.
            final int start = (w - BooheeTabUtils.getMeasuredWidth(firstTab)) / 2 - BooheeTabUtils.getMarginStart(firstTab);
            final int end = (w - BooheeTabUtils.getMeasuredWidth(lastTab)) / 2 - BooheeTabUtils.getMarginEnd(lastTab);
            tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth());
            ViewCompat.setPaddingRelative(this, start, getPaddingTop(), end, getPaddingBottom());
            setClipToPadding(false);
        }
    }

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        setCenterChild();
    }

    private void setCenterChild() {
        // Compares against the display's center, not this view's. For a width of 1080 the center
        // is 540; a tab at screen x 440 to 640 is styled selected and every other tab unselected.
        // If two tabs meet exactly at 540, the later index wins.
        int windowCenterX = getResources().getDisplayMetrics().widthPixels / 2;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            int[] locations = new int[2];
            tabStrip.getChildAt(i).getLocationOnScreen(locations);
            int viewLeftX = locations[0];
            int viewRightX = locations[0] + tabStrip.getChildAt(i).getWidth();
            if (viewLeftX <= windowCenterX && viewRightX >= windowCenterX) {
                ((TextView) tabStrip.getChildAt(i)).setTextColor(selectColor);
                ((TextView) tabStrip.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(getContext(), selectTextSize));
                centerViewIndex = i;
            } else {
                ((TextView) tabStrip.getChildAt(i)).setTextColor(unselectColor);
                ((TextView) tabStrip.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(getContext(), textSize));
            }
        }
    }

    public void setUnselectColor(@ColorInt int unselectColor) {
        this.unselectColor = unselectColor;
    }

    public void setSelectColor(@ColorInt int selectColor) {
        this.selectColor = selectColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectTextSize(int selectTextSize) {
        this.selectTextSize = selectTextSize;
    }

    /**
     * Tabs are added to the strip; a second call replaces both the views and the list.
     */
    public void setupChild(List<TabModel> tabModelList) {
        // Null or empty input returns early and keeps the current tabs.
        if (tabModelList == null || tabModelList.size() == 0) {
            return;
        }
        mTabList.clear();
        mTabList.addAll(tabModelList);
        tabStrip.removeAllViews();
        for (TabModel tabModel : tabModelList) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(tabModel.tabName);
            textView.setTextColor(unselectColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(getContext(), textSize));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            textView.setPadding(ViewUtils.dip2px(getContext(), 30), 0, ViewUtils.dip2px(getContext(), 30), 0);
            textView.setOnClickListener(new InternalTabClickListener());
            tabStrip.addView(textView);
        }
    }

    public void scrollToTab(int index) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Empty strips and out-of-range indexes do nothing.
        if (tabStripChildCount == 0 || index < 0 || index >= tabStripChildCount) {
            return;
        }
        boolean isLayoutRtl = BooheeTabUtils.isLayoutRtl(this);
        final View selectedChild = tabStrip.getChildAt(index);
        final View firstTab = tabStrip.getChildAt(0);
        // Both branches subtract half the difference between the first and selected full widths
        // from the selected tab's edge; left to right with no margins, a first tab 200 wide and a
        // selected tab starting at 600 and 300 wide give x = 600 − (200 − 300) / 2 = 650. Right to
        // left uses end edges and end margins instead.
        int x;
        if (isLayoutRtl) {
            final int firstTabFullWidth = BooheeTabUtils.getWidth(firstTab) + BooheeTabUtils.getMarginEnd(firstTab);
            final int selectedTabFullWidth = BooheeTabUtils.getWidth(selectedChild) + BooheeTabUtils.getMarginEnd(selectedChild);
            x = BooheeTabUtils.getEnd(selectedChild) - BooheeTabUtils.getMarginEnd(selectedChild);
            x = (x - ((firstTabFullWidth - selectedTabFullWidth) / 2));
        } else {
            final int firstTabFullWidth = BooheeTabUtils.getWidth(firstTab) + BooheeTabUtils.getMarginStart(firstTab);
            final int selectedTabFullWidth = BooheeTabUtils.getWidth(selectedChild) + BooheeTabUtils.getMarginStart(selectedChild);
            x = BooheeTabUtils.getStart(selectedChild) - BooheeTabUtils.getMarginStart(selectedChild);
            // Center the tab in the scroller view
            x = (x - ((firstTabFullWidth - selectedTabFullWidth) / 2));
        }
        smoothScrollTo(x, 0);
        // A target of 0 may need no movement, which fires no onScrollChanged, so the highlight is
        // refreshed here directly.
        if (x == 0) {
            setCenterChild();
        }
    }

    public String getSelected() {
        // Returns the centered tab's tabDes, or an empty string when there are no tabs or the
        // index lies past the list.
        if (mTabList == null || mTabList.size() == 0) {
            return "";
        }
        if (centerViewIndex < mTabList.size()) {
            return mTabList.get(centerViewIndex).tabDes;
        }
        return "";
    }

    public int getSelectedIndex() {
        return centerViewIndex;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override public boolean onTouchEvent(MotionEvent ev) {
        // Down and move go to the scroll view for dragging; up is not passed on, so there is no
        // fling and the bar instead smooth-scrolls the centered tab into place. Other actions such
        // as cancel are dropped, and returning true claims every event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                // 用滚动,不用scrollTo(left,top);
                scrollToTab(centerViewIndex);
                break;
        }
        return true;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Receives the strip index of a tapped tab, before the bar scrolls to it.
     */
    public interface OnTabClickListener {
        void onTabClicked(int index);
    }

    private class InternalTabClickListener implements OnClickListener {

        @Override @SensorsDataInstrumented public void onClick(View v) {
            // Finds the tapped view's index by identity; the tracking call runs once whether or
            // not a match is found.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClicked(i);
                    }
                    scrollToTab(i);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
