// Stand-in for com.bigkoo.pickerview.OptionsPickerView (Android-PickerView 2.x, not served by any
// registry): shows one or two columns of choices in a dialog and reports the positions picked.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Builds a NumberPicker per column inside an AlertDialog, refills the second column from
 * secondList whenever the first one changes, and on confirm reports both positions. The published
 * 2.x picker slides WheelView columns up from the bottom of the screen and offers a third column;
 * this stub has no third column, so options3 is always reported as 0.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context             mContext;
    private ArrayList<T>              mOptions1 = new ArrayList<>();
    private ArrayList<ArrayList<T>>   mOptions2;
    private boolean                   mLinkage;
    private boolean                   mCyclic = true;
    private int                       mSelect1;
    private int                       mSelect2;
    private OnOptionsSelectListener   mListener;

    public OptionsPickerView(Context context) {
        mContext = context;
    }

    public void setPicker(ArrayList<T> options1Items) {
        setPicker(options1Items, null, false);
    }

    /** With linkage off, the first list of options2Items serves every first-column choice. */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mLinkage = linkage;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setSelectOptions(int option1) {
        mSelect1 = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        mSelect1 = option1;
        mSelect2 = option2;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(mContext);
        final NumberPicker column1 = column(mOptions1, mSelect1);
        layout.addView(column1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        NumberPicker second = null;
        if (mOptions2 != null && !mOptions2.isEmpty()) {
            second = column(secondList(column1.getValue()), mSelect2);
            layout.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            final NumberPicker column2 = second;
            column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(column2, secondList(newVal), column2.getValue());
                }
            });
        }
        final NumberPicker column2 = second;
        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onOptionsSelect(column1.getValue(), column2 == null ? 0 : column2.getValue(), 0);
                        }
                    }
                })
                .show();
    }

    private ArrayList<T> secondList(int option1) {
        return mLinkage ? mOptions2.get(option1) : mOptions2.get(0);
    }

    private NumberPicker column(ArrayList<T> items, int selected) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        fill(picker, items, selected);
        return picker;
    }

    private void fill(NumberPicker picker, ArrayList<T> items, int selected) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, labels.length - 1));
        picker.setDisplayedValues(labels.length == 0 ? null : labels);
        picker.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        picker.setWrapSelectorWheel(mCyclic);
    }
}
