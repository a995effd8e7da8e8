/*
 * Binds ScanRotateView's three child-view fields to the views with matching ids, found through the
 * given finder; reset sets the fields back to null. findRequiredView fails when an id is absent,
 * and uses the quoted field name in its message.
 */
package com.veldatia.food.view;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class ScanRotateView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ScanRotateView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sev_external_view, "field 'sevExternalView'");
        target.sevExternalView = (ScanExternalView) view;
        view = finder.findRequiredView(source, R.id.smv_middle_view, "field 'smvMiddleView'");
        target.smvMiddleView = (ScanMiddleView) view;
        view = finder.findRequiredView(source, R.id.siv_internal_view, "field 'sivInternalView'");
        target.sivInternalView = (ScanInternalView) view;
    }

    public static void reset(ScanRotateView target) {
        target.sevExternalView = null;
        target.smvMiddleView = null;
        target.sivInternalView = null;
    }
}
