/*
 * ButterKnife binding for HomeActivity: inject looks up the required view_tabs view from source
 * through the finder and casts it into viewTabs, and reset sets that field back to null.
 */
package com.veldatia.food;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

public class HomeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.HomeActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_tabs, "field 'viewTabs'");
        target.viewTabs = (TabLayout) view;
    }

    public static void reset(com.veldatia.food.HomeActivity target) {
        target.viewTabs = null;
    }
}
