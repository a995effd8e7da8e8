/*
 * mDatas must be in the same order as the adapter, because layout positions are used as indexes
 * into it. isGroupStart is shared by getItemOffsets, which reserves a title-high gap above each
 * group start, and onDraw, which paints the title into that gap. onDrawOver then paints the pinned
 * title over the items at the top, and only does so with a LinearLayoutManager. drawTitle paints
 * every title at one common height.
 */
package com.veldatia.food.new_app.account.widget.citypicker.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws a group title (the item's suspension tag) above the first item of each group of a
 * RecyclerView, and keeps the current group's title pinned at the top while scrolling; the next
 * title pushes it up as it arrives.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    /**
     * 30dp in pixels, e.g. 90px at density 3; the same height is reserved in getItemOffsets and
     * drawn in drawTitle.
     */
    private final int mTitleHeight;
    /**
     * 16dp inset of the title text from the left edge.
     */
    private final int mPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        mBgPaint.setColor(Color.parseColor("#F2F2F2"));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    /**
     * True when the item at this position starts a group that shows a title.
     */
    private boolean isGroupStart(int position) {
        // An out-of-range position or a missing list means no gap and no title.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return false;
        }
        ISuspensionInterface item = mDatas.get(position);
        // Items that opt out or have no tag never start a group.
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        // With tags A, A, B, positions 0 and 2 start groups.
        return position == 0 || !item.getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Only the top offset is set, pushing the group's first item down by one title height.
        outRect.set(0, isGroupStart(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = lp.getViewLayoutPosition();
            if (isGroupStart(position)) {
                // The reserved gap ends just above the child's top margin, so the title spans from
                // bottom minus the title height to bottom.
                int bottom = child.getTop() - lp.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDatas == null || mDatas.isEmpty() || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // The first visible item decides which tag is pinned.
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (first < 0 || first >= mDatas.size() || !mDatas.get(first).isShowSuspension()) {
            return;
        }
        String tag = mDatas.get(first).getSuspensionTag();
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(first);
        // The push only applies when the first visible item is the last of its group, that is,
        // when the next item's tag differs.
        if (holder != null && first + 1 < mDatas.size()
                && !tag.equals(mDatas.get(first + 1).getSuspensionTag())) {
            // The last item of the group is leaving: the pinned title goes up with it.
            int bottom = holder.itemView.getBottom();
            // With a 90px title, padding 0 and an item bottom of 60, top becomes -30 and the title
            // is half hidden; a bottom of 90 or more leaves it at the padding.
            if (bottom < top + mTitleHeight) {
                top = bottom - mTitleHeight;
            }
        }
        // Drawn in onDrawOver, so it covers the items and the titles painted in onDraw.
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        c.drawRect(left, top, right, top + mTitleHeight, mBgPaint);
        // mBounds is reused on every draw to measure the tag's height.
        mTextPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // A 90px title with 30px-high text puts the baseline at top+60, which centres the glyphs
        // vertically.
        c.drawText(tag, left + mPaddingLeft, top + (mTitleHeight + mBounds.height()) / 2f, mTextPaint);
    }
}
