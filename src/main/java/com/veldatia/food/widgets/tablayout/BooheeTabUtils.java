/*
 * Null-tolerant helpers that read a view's size, edges and margins. Start and end are chosen by
 * layout direction, so tabs can be measured the same way in left-to-right and right-to-left
 * layouts.
 */
package com.veldatia.food.widgets.tablayout;

import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout-direction aware measurements of a tab view, used to centre tabs.
 */
final class BooheeTabUtils {

    private BooheeTabUtils() {
    }

    static int getMeasuredWidth(View v) {
        return v == null ? 0 : v.getMeasuredWidth();
    }

    static int getWidth(View v) {
        return v == null ? 0 : v.getWidth();
    }

    /**
     * The left edge, or the right edge in a right-to-left layout.
     */
    static int getStart(View v) {
        // A null view counts as zero in every helper here, for sizes, edges and margins alike.
        if (v == null) {
            return 0;
        }
        // In a right-to-left layout the start edge is the right side, so start and end swap
        // between getLeft and getRight.
        return isLayoutRtl(v) ? v.getRight() : v.getLeft();
    }

    static int getEnd(View v) {
        if (v == null) {
            return 0;
        }
        return isLayoutRtl(v) ? v.getLeft() : v.getRight();
    }

    static int getMarginStart(View v) {
        // Views whose params carry no margins are treated as having none, so 0 is returned.
        if (v == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) v.getLayoutParams());
    }

    static int getMarginEnd(View v) {
        if (v == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams) v.getLayoutParams());
    }

    static boolean isLayoutRtl(View v) {
        return ViewCompat.getLayoutDirection(v) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
