/*
 * Binds DietFavoriteFragment's list and empty-state views by id. Both lookups are required, so a
 * layout missing either id makes inject throw. The reset method nulls the two fields again.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class DietFavoriteFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, DietFavoriteFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
        target.blvContent = (BooheeListView) view;
        view = finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
        target.llNone = (LinearLayout) view;
    }

    public static void reset(DietFavoriteFragment target) {
        target.blvContent = null;
        target.llNone = null;
    }
}
