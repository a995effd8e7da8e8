package com.veldatia.food.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes, dp to px, heights kept in proportion to the screen width, and a guard against
 * double taps.
 */
public class ViewUtils {
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static long       sLastClickTime;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * True when the last tap was less than 500 ms ago. Each call counts as a tap.
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DOUBLE_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < interval;
        sLastClickTime = now;
        return fast;
    }

    /**
     * The height that keeps the aspect of the two dimens (width, height) at the screen's width.
     */
    public static int countViewHeight(Context context, int widthDimen, int heightDimen) {
        float width = context.getResources().getDimension(widthDimen);
        float height = context.getResources().getDimension(heightDimen);
        return (int) (getScreenWidth(context) * height / width);
    }

    /**
     * Sets the view's height to the screen width scaled by height / width, e.g. 125:50.
     */
    public static void setViewScaleHeight(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int viewHeight = getScreenWidth(context) * height / width;
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        } else {
            lp.height = viewHeight;
        }
        view.setLayoutParams(lp);
    }
}
