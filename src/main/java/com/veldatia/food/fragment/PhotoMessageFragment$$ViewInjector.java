/*
 * Binds rvMain to R.id.rv_main and routes clicks on R.id.bt_change to PhotoMessageFragment.onClick
 * through a debouncing listener, which drops rapid repeat taps. reset nulls only rvMain, and the
 * button keeps its listener.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class PhotoMessageFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhotoMessageFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        target.rvMain = (RecyclerView) view;
        // If either id is missing from the layout, findRequiredView fails and reports the quoted
        // description.
        view = finder.findRequiredView(source, R.id.bt_change, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    public static void reset(PhotoMessageFragment target) {
        target.rvMain = null;
    }
}
