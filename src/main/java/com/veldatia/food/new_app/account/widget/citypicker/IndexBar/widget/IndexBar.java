/*
 * The bar shares the very list the adapter shows: setmSourceDatas sorts it in place, and
 * getPosByTag returns indexes in it, which are used as adapter positions. Letters are drawn in
 * equal-height cells. onTouchEvent uses the same cell arithmetic, so a touched cell maps to the
 * letter drawn there. setNeedRealIndex has to come before setmSourceDatas, which is where the flag
 * is read. The hint TextView and the layout manager are optional; without them the touch only
 * highlights the bar.
 */
package com.veldatia.food.new_app.account.widget.citypicker.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.new_app.account.widget.citypicker.IndexBar.bean.BaseIndexPinyinBean;
import com.veldatia.food.new_app.account.widget.citypicker.IndexBar.helper.IIndexBarDataHelper;
import com.veldatia.food.new_app.account.widget.citypicker.IndexBar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter column beside an indexed list. It sorts the list it is given and tags each item by
 * initial; its letters are A-Z and "#", or only the initials present (setNeedRealIndex(true)).
 * Touching a letter shows it in the hint TextView and scrolls the list to that letter's first
 * item.
 */
public class IndexBar extends View {

    /**
     * 27 tags: the 26 letters plus OTHER_TAG.
     */
    private static final List<String> ALL_LETTERS = Arrays.asList("A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z", IndexBarDataHelperImpl.OTHER_TAG);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();
    /**
     * Starts as its own ArrayList copy of the full alphabet; it is replaced only in real-index
     * mode.
     */
    private List<String> mIndexDatas = new ArrayList<>(ALL_LETTERS);
    /**
     * Kept so getPosByTag can search the sorted order.
     */
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * Sorts and tags the list in place; the same list must then go to the adapter.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        // Sorts and tags the caller's list itself, not a copy.
        mDataHelper.sortSourceDatas(sourceDatas);
        // When the flag is false the letter list is left as it was.
        if (isNeedRealIndex) {
            // A fresh list filled with the distinct tags in sorted order; an empty source leaves
            // it empty, so onDraw draws nothing and touches go to super.
            mIndexDatas = new ArrayList<>();
            mDataHelper.getSortedIndexDatas(sourceDatas, mIndexDatas);
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mIndexDatas.size();
        if (count == 0) {
            return;
        }
        // Each letter gets an equal slice of the padded height, e.g. 540px for 27 letters gives
        // 20px cells.
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // fm.top is negative, so this centres the glyph box in the cell; with top -14, bottom 4
        // and a 20px cell the baseline is 15.
        float baseline = (cellHeight - fm.bottom - fm.top) / 2;
        for (int i = 0; i < count; i++) {
            // Align.CENTER makes x the horizontal centre of the text.
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f,
                    getPaddingTop() + cellHeight * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = mIndexDatas.size();
        if (count == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A translucent background marks the bar while a finger is on it.
                setBackgroundColor(Color.parseColor("#33000000"));
                float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
                // y 130 with 20px cells gives index 6, "G" in the full alphabet. The clamp maps a
                // finger dragged past either end to the first or last tag.
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight);
                index = Math.max(0, Math.min(count - 1, index));
                String tag = mIndexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(tag);
                }
                // -1 when no item carries the tag, e.g. a letter with no countries in
                // full-alphabet mode; the hint still shows but the list does not scroll.
                int position = getPosByTag(tag);
                if (mLayoutManager != null && position >= 0) {
                    // Offset 0 puts the group's first item at the top of the list.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
                // Returning true for DOWN is what keeps the following MOVE and UP events arriving
                // here.
                return true;
            default:
                // Every other action, such as UP or CANCEL, clears the highlight and hides the
                // hint.
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    /**
     * Position of the first item with the tag, or -1.
     */
    private int getPosByTag(String tag) {
        if (mSourceDatas == null) {
            return -1;
        }
        // Scans from the start; since the list is sorted by group, the first match is the first
        // item of that group.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                return i;
            }
        }
        return -1;
    }
}
