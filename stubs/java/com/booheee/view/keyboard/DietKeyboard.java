// Stand-in for com.booheee.view.keyboard.DietKeyboard (the maker's diet keyboard library, not served
// by any registry): an amount keypad with a row of units. The typed amount times the chosen unit's
// eat_weight (grams) times the calories per gram gives the calories it reports on every change.
package com.booheee.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a display line, a scrolling row of unit labels and a keypad of four rows of three keys.
 * Every key press, unit tap and init call recomputes the calories, and reports them when a unit is
 * chosen. For example, amount 2 in a unit whose eat_weight is "100", at 0.5 kcal per gram, gives
 * 100; the display shows the rounded value and the listener gets the unrounded one.
 */
public class DietKeyboard extends LinearLayout {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "删除"};
    private static final int MAX_LENGTH = 7;

    private TextView             mDisplay;
    private LinearLayout         mUnitRow;
    private List<Unit>           mUnits = new ArrayList<>();
    private Unit                 mUnit;
    private float                mKcalPerGram;
    private String               mInput = "";
    /** True right after init: the first key typed replaces the amount instead of extending it. */
    private boolean              mFresh;
    private OnDietResultListener mListener;

    public DietKeyboard(Context context) {
        this(context, null);
    }

    public DietKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDisplay = new TextView(context);
        mDisplay.setGravity(Gravity.CENTER);
        mDisplay.setTextSize(18f);
        mDisplay.setPadding(0, 16, 0, 16);
        addView(mDisplay);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        mUnitRow = new LinearLayout(context);
        scroll.addView(mUnitRow);
        addView(scroll);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final String key = KEYS[i];
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnResultListener(OnDietResultListener listener) {
        mListener = listener;
    }

    /**
     * Shows amount in unit cur, with kcalPerUnit calories per gram, and reports that result.
     */
    public void init(float amount, float kcalPerUnit, Unit cur, List<Unit> units) {
        mKcalPerGram = kcalPerUnit;
        mUnits = new ArrayList<>(units);
        mUnit = cur;
        mInput = format(amount);
        mFresh = true;
        mUnitRow.removeAllViews();
        for (final Unit unit : mUnits) {
            TextView tv = new TextView(getContext());
            tv.setText(unit.unit_name);
            tv.setPadding(24, 12, 24, 12);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUnit = unit;
                    update();
                }
            });
            mUnitRow.addView(tv);
        }
        update();
    }

    private void press(String key) {
        if ("删除".equals(key)) {
            mInput = mFresh || mInput.length() == 0 ? "" : mInput.substring(0, mInput.length() - 1);
        } else {
            if (mFresh) {
                mInput = "";
            }
            if (".".equals(key) && mInput.contains(".")) {
                return;
            }
            if (mInput.length() >= MAX_LENGTH) {
                return;
            }
            mInput = (mInput.length() == 0 && ".".equals(key)) ? "0." : mInput + key;
        }
        mFresh = false;
        update();
    }

    private float amount() {
        if (mInput.length() == 0 || ".".equals(mInput)) {
            return 0f;
        }
        return Float.parseFloat(mInput);
    }

    private float grams(Unit unit) {
        try {
            return Float.parseFloat(unit.eat_weight);
        } catch (Exception e) {
            return 0f;
        }
    }

    private void update() {
        float amount = amount();
        float calory = mUnit == null ? 0f : amount * grams(mUnit) * mKcalPerGram;
        String unitName = mUnit == null ? "" : mUnit.unit_name;
        mDisplay.setText(mInput + unitName + "  " + Math.round(calory) + "千卡");
        for (int i = 0; i < mUnitRow.getChildCount(); i++) {
            mUnitRow.getChildAt(i).setBackgroundColor(mUnits.get(i) == mUnit ? Color.LTGRAY : Color.TRANSPARENT);
        }
        if (mListener != null && mUnit != null) {
            mListener.onResult(amount, calory, mUnit.unit_id, unitName);
        }
    }

    private static String format(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
