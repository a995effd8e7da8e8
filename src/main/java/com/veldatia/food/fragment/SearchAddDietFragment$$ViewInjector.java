/*
 * Binds the annotated view fields and click handler of SearchAddDietFragment to a view hierarchy.
 * inject looks up each id in source through the Finder, casts and stores four views, and routes
 * three buttons to target.onClick. reset clears the stored views again.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.booheee.view.keyboard.DietKeyboard;

public class SearchAddDietFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchAddDietFragment target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field or method when the id is absent. A
        // layout missing any of these ids therefore breaks injection instead of leaving a null
        // field.
        view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
        target.txt_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.diet_keyboard, "field 'diet_keyboard'");
        target.diet_keyboard = (DietKeyboard) view;
        view = finder.findRequiredView(source, com.ssyshg.tyty.R.id.diet_tab_layout, "field 'dietTabLayout'");
        target.dietTabLayout = (BooheeTabLayout) view;
        view = finder.findRequiredView(source, R.id.time_tab_layout, "field 'dateTabLayout'");
        target.dateTabLayout = (BooheeTabLayout) view;
        view = finder.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
        // The debouncing listener drops further clicks that arrive before the current one is
        // handled, so a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_commit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_estimate, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the view fields are cleared; click listeners set by inject remain on their views.
     */
    public static void reset(SearchAddDietFragment target) {
        target.txt_title = null;
        target.diet_keyboard = null;
        target.dietTabLayout = null;
        target.dateTabLayout = null;
    }
}
