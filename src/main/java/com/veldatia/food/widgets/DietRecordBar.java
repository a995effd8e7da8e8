package com.veldatia.food.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.bean.LocalCalorieDistribution;

/**
 * A horizontal bar of the day's calories: one coloured segment per meal (breakfast, lunch, dinner,
 * snacks) in that order, each as long as its share of the budget, over a grey track. When the
 * meals add up to more than the budget, the segments share the whole bar in proportion.
 */
public class DietRecordBar extends View {

    private static final int[] COLORS = {
            Color.parseColor("#FFC25B"), Color.parseColor("#FE8D49"),
            Color.parseColor("#FF5E44"), Color.parseColor("#2EB872")};
    private static final int TRACK = Color.parseColor("#EEEEEE");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mCalories = new int[4];
    private int mBudget;

    public DietRecordBar(Context context) {
        this(context, null);
    }

    public DietRecordBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LocalCalorieDistribution distribution, int budget) {
        mCalories[0] = distribution.breakfastCalory;
        mCalories[1] = distribution.lunchCalory;
        mCalories[2] = distribution.dinnerCalory;
        mCalories[3] = distribution.snackCalory;
        mBudget = budget;
        invalidate();
    }

    /**
     * Segment widths for a bar of the given width: each meal's share of the budget, or of the sum
     * when the sum is larger. A budget of 0 or less gives empty segments.
     */
    static float[] segmentWidths(int[] calories, int budget, float width) {
        float[] widths = new float[calories.length];
        int sum = 0;
        for (int c : calories) {
            sum += Math.max(0, c);
        }
        int whole = Math.max(sum, budget);
        if (budget <= 0 || whole <= 0) {
            return widths;
        }
        for (int i = 0; i < calories.length; i++) {
            widths[i] = width * Math.max(0, calories[i]) / whole;
        }
        return widths;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float left = getPaddingLeft();
        mPaint.setColor(TRACK);
        canvas.drawRect(left, top, left + width, bottom, mPaint);
        float[] widths = segmentWidths(mCalories, mBudget, width);
        for (int i = 0; i < widths.length; i++) {
            mPaint.setColor(COLORS[i]);
            canvas.drawRect(new RectF(left, top, left + widths[i], bottom), mPaint);
            left += widths[i];
        }
    }
}
