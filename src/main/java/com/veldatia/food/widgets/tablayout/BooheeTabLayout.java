package com.veldatia.food.widgets.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The meal and date tab rows of the add-diet dialogs: the centre-selecting tab row of
 * BooheeTabLayoutV2 with its colours set (selected tab dark and larger, others grey).
 */
public class BooheeTabLayout extends BooheeTabLayoutV2 {

    public BooheeTabLayout(Context context) {
        this(context, null);
    }

    public BooheeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectColor(Color.parseColor("#333333"));
        setUnselectColor(Color.parseColor("#AAAAAA"));
        setSelectTextSize(17);
    }
}
