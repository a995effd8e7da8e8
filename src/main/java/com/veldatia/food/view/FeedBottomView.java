/*
 * A LinearLayout implementing ChildScrollListener that reports being at both its top and its
 * bottom at all times, treating its content as never scrolling.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FeedBottomView extends LinearLayout implements ChildScrollListener {

    public FeedBottomView(Context context) {
        super(context);
    }

    public FeedBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isScrollBottom() {
        // Returning true for both edges lets an outer container take over a drag in either
        // direction.
        return true;
    }

    @Override
    public boolean isScrollTop() {
        return true;
    }
}
