/*
 * Binds PhotoFilterFragment's rvMain to the R.id.rv_main view when ButterKnife.inject runs, and
 * reset clears it again so later callbacks can tell the view is gone.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class PhotoFilterFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhotoFilterFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        target.rvMain = (RecyclerView) view;
    }

    public static void reset(PhotoFilterFragment target) {
        target.rvMain = null;
    }
}
