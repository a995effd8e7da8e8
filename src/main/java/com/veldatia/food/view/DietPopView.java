/*
 * Starts hidden on the current month. init stores the selected day string and that day's month,
 * and fillMonth rebuilds the day grid from mYear and mMonth each time the month changes. The view
 * has two children: a white panel (month header with arrows, week names, day rows, today button)
 * and a dimmed filler below it. Each day cell compares its formatted date with mSelected and with
 * today to pick its colours. show slides only the panel in, while dismiss hides the whole view at
 * once.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The diet screen's date picker: a month calendar that drops down under the toolbar. Tapping a day
 * reports it through OnDateClickListener; the "今天" button (bt_today) is wired by the screen; a tap
 * on the dimmed area below closes it and reports onBottomClick. Built in code.
 */
public class DietPopView extends LinearLayout {

    /**
     * Length of the slide-in, in milliseconds.
     */
    private static final int ANIM_DURATION = 300;
    private static final int COLOR_SELECTED = Color.parseColor("#FF5E44");
    private static final int COLOR_TODAY = Color.parseColor("#2EB872");
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_WEEK = Color.parseColor("#999999");

    /**
     * Public so the owning screen can attach the click action.
     */
    public Button bt_today;

    private TextView tvMonth;
    private LinearLayout llDays;
    private int mYear;
    /**
     * Zero-based like Calendar.MONTH, so 0 is January.
     */
    private int mMonth;
    /**
     * Matched by plain string equality against each cell's "yyyy-MM-dd" text.
     */
    private String mSelected;
    private OnDateClickListener mListener;

    public DietPopView(Context context) {
        this(context, null);
    }

    public DietPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        // The day grid stays empty until init runs fillMonth.
        initViews();
        Calendar now = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        mMonth = now.get(Calendar.MONTH);
    }

    public interface OnDateClickListener {
        void onDateClick(Date date);

        void onBottomClick();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        mListener = listener;
    }

    /**
     * Marks the given "yyyy-MM-dd" day as selected and shows its month.
     */
    public void init(String recordOn) {
        mSelected = recordOn;
        // Null or unparsable text keeps the current month, but the text is still stored as the
        // selection.
        Date date = parse(recordOn);
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
        }
        fillMonth();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        // The panel starts 300dp above its place and slides down; the dimmed area appears without
        // animation.
        TranslateAnimation in = new TranslateAnimation(0, 0, -dp(300), 0);
        in.setDuration(ANIM_DURATION);
        // Child 0 is the panel, added first in initViews.
        getChildAt(0).startAnimation(in);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    private void initViews() {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(dp(8), dp(8), dp(8), dp(8));
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout head = new LinearLayout(getContext());
        head.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = cell("‹", COLOR_TEXT);
        TextView next = cell("›", COLOR_TEXT);
        tvMonth = cell("", COLOR_TEXT);
        tvMonth.setTypeface(Typeface.DEFAULT_BOLD);
        head.addView(prev, new LayoutParams(0, dp(40), 1));
        // Weights 1:5:1 give each arrow a seventh of the width and the title the rest.
        head.addView(tvMonth, new LayoutParams(0, dp(40), 5));
        head.addView(next, new LayoutParams(0, dp(40), 1));
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the month rebuilds the grid; for example, (2024, 0) shifted by −1
                // becomes (2023, 11).
                int[] ym = shiftMonth(mYear, mMonth, -1);
                mYear = ym[0];
                mMonth = ym[1];
                fillMonth();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] ym = shiftMonth(mYear, mMonth, 1);
                mYear = ym[0];
                mMonth = ym[1];
                fillMonth();
            }
        });
        panel.addView(head);

        LinearLayout week = new LinearLayout(getContext());
        // The week names start on Sunday, matching firstDayOffset.
        String[] names = {"日", "一", "二", "三", "四", "五", "六"};
        for (String name : names) {
            week.addView(cell(name, COLOR_WEEK), new LayoutParams(0, dp(32), 1));
        }
        panel.addView(week);

        llDays = new LinearLayout(getContext());
        llDays.setOrientation(VERTICAL);
        panel.addView(llDays);

        bt_today = new Button(getContext());
        bt_today.setText("今天");
        panel.addView(bt_today, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View bottom = new View(getContext());
        bottom.setBackgroundColor(0x99000000);
        bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onBottomClick();
                }
            }
        });
        // A height of 0 with weight 1 fills the rest of the view below the panel, so taps outside
        // the calendar land here.
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private void fillMonth() {
        // mMonth + 1 turns the zero-based month into the shown number.
        tvMonth.setText(String.format(Locale.CHINA, "%d年%d月", mYear, mMonth + 1));
        llDays.removeAllViews();
        // Today is taken once per rebuild, so the highlight reflects the date of the last fill.
        String today = format(new Date());
        int offset = firstDayOffset(mYear, mMonth);
        int days = daysInMonth(mYear, mMonth);
        // This is a ceiling of (offset + days) / 7; a 31-day month starting on Saturday (offset 6)
        // gives 43 / 7 = 6 rows.
        int rows = (offset + days + 6) / 7;
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < 7; c++) {
                // Maps a grid cell to a day number; with offset 3, row 0 column 3 is day 1. Cells
                // outside 1..days stay blank and cannot be clicked.
                int day = r * 7 + c - offset + 1;
                TextView tv = cell("", COLOR_TEXT);
                if (day >= 1 && day <= days) {
                    Calendar cal = Calendar.getInstance();
                    // clear() zeroes the time fields, so each date is midnight local time.
                    cal.clear();
                    cal.set(mYear, mMonth, day);
                    final Date date = cal.getTime();
                    String key = format(date);
                    tv.setText(String.valueOf(day));
                    // The selected style wins over the today colour when both match.
                    if (key.equals(mSelected)) {
                        tv.setTextColor(Color.WHITE);
                        tv.setBackgroundColor(COLOR_SELECTED);
                    } else if (key.equals(today)) {
                        tv.setTextColor(COLOR_TODAY);
                    }
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            if (mListener != null) {
                                mListener.onDateClick(date);
                            }
                        }
                    });
                }
                row.addView(tv, new LayoutParams(0, dp(36), 1));
            }
            llDays.addView(row);
        }
    }

    /**
     * Moves a (year, zero-based month) pair by delta months across year ends.
     */
    static int[] shiftMonth(int year, int month, int delta) {
        // Counts months from year 0; floorDiv and floorMod keep the month in 0..11 for negative
        // shifts, e.g. 2024 × 12 + 0 − 1 = 24287 gives (2023, 11).
        int total = year * 12 + month + delta;
        return new int[]{Math.floorDiv(total, 12), Math.floorMod(total, 12)};
    }

    /**
     * Number of blank cells before day 1 in a week row starting on Sunday.
     */
    static int firstDayOffset(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result is 0..6.
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // getActualMaximum accounts for leap years, e.g. February 2024 gives 29.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private TextView cell(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(color);
        tv.setText(text);
        return tv;
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static Date parse(String text) {
        try {
            // A null input returns null without parsing, and a ParseException also becomes null.
            return text == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
