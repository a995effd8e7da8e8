/*
 * A HorizontalScrollView subclass whose only addition is a constructor that passes the context
 * straight to the superclass.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class BookScrollView extends HorizontalScrollView {
    public BookScrollView(Context context) {
        super(context);
    }
}
