/*
 * Assembles a vertical LinearLayout that holds, top to bottom, a white Toolbar with a single-line
 * centred title, a thin divider and the inflated screen layout. The screen layout takes all the
 * height that is left. Callers use getContentView as the screen's root view and getToolBar for the
 * toolbar itself. The fixed ids let the screen look up the title and the divider later.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.R;

/**
 * Puts a toolbar (with a centred title R.id.tv_title and a divider R.id.toolbar_divider under
 * it) above a screen's layout.
 */
public class ToolBarHelper {
    private final LinearLayout mContentView;
    private final Toolbar      mToolBar;

    public ToolBarHelper(Activity activity, int layoutResID) {
        mContentView = new LinearLayout(activity);
        mContentView.setOrientation(LinearLayout.VERTICAL);

        mToolBar = new Toolbar(activity);
        mToolBar.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setId(R.id.tv_title);
        title.setTextColor(Color.parseColor("#373D52"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setSingleLine(true);
        // A Toolbar.LayoutParams with Gravity.CENTER centres the title across the whole bar, not
        // after the navigation icon.
        mToolBar.addView(title, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mContentView.addView(mToolBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, actionBarSize(activity)));

        View divider = new View(activity);
        divider.setId(R.id.toolbar_divider);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        mContentView.addView(divider, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, ViewUtils.dip2px(activity, 0.5f))));

        // Inflating against mContentView without attaching lets the layout's root take
        // LinearLayout params; those params are then replaced by the ones passed on the next line.
        View userView = LayoutInflater.from(activity).inflate(layoutResID, mContentView, false);
        mContentView.addView(userView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Gives the theme's actionBarSize converted to pixels, or 56dp when the theme does not resolve
     * it.
     */
    private static int actionBarSize(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return ViewUtils.dip2px(activity, 56);
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public View getContentView() {
        return mContentView;
    }
}
