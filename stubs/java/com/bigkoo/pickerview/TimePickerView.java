// Stand-in for com.bigkoo.pickerview.TimePickerView (Android-PickerView 2.x, not served by any
// registry): shows a year-month-day picker within a range of years in a dialog and reports the date
// picked.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Shows a platform DatePicker limited to the year range and preset to the set time or to now, and
 * on confirm reports the chosen day at local midnight. The type argument is ignored here, unlike
 * the published picker, where it chooses which wheels appear.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context        mContext;
    private int                  mStartYear = 1900;
    private int                  mEndYear   = 2100;
    private Date                 mTime;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mContext = context;
    }

    public void setRange(int startYear, int endYear) {
        mStartYear = startYear;
        mEndYear = endYear;
    }

    /** The day picker does not wrap around, cyclic or not. */
    public void setCyclic(boolean cyclic) {
    }

    public void setTime(Date date) {
        mTime = date;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        final DatePicker picker = new DatePicker(mContext);
        picker.setMinDate(new GregorianCalendar(mStartYear, Calendar.JANUARY, 1).getTimeInMillis());
        picker.setMaxDate(new GregorianCalendar(mEndYear, Calendar.DECEMBER, 31).getTimeInMillis());
        Calendar time = Calendar.getInstance();
        if (mTime != null) {
            time.setTime(mTime);
        }
        picker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(mContext)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onTimeSelect(new GregorianCalendar(picker.getYear(), picker.getMonth(),
                                    picker.getDayOfMonth()).getTime());
                        }
                    }
                })
                .show();
    }
}
