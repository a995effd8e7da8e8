/*
 * Looks up the two views of FeedFavoriteFragment's layout by id, stores them in its list and
 * empty-state fields, and clears those fields again on reset.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class FeedFavoriteFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final FeedFavoriteFragment target, Object source) {
        // findRequiredView fails with the given description when the id is absent, so a layout
        // lacking blv_content or ll_none stops injection.
        View view = finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
        target.blvContent = (BooheeListView) ((BooheeListView) view);
        view = finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
        target.llNone = (LinearLayout) ((LinearLayout) view);
    }

    public static void reset(FeedFavoriteFragment target) {
        target.blvContent = null;
        target.llNone = null;
    }
}
