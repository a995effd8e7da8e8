/*
 * Binds the four views PhotoTagFragment uses: the clear-all checkbox, the tag strip (R.id.rv_tags,
 * stored in rvMain), the no-tags text and the tag container. reset nulls all four, and the
 * fragment's response handler checks two of them before changing visibility.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class PhotoTagFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhotoTagFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
        target.cbSelect = (CheckBox) view;
        // The id here is rv_tags while the field is rvMain; the description string names the
        // field, not the id.
        view = finder.findRequiredView(source, R.id.rv_tags, "field 'rvMain'");
        target.rvMain = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.tv_no_tags, "field 'tvNoTags'");
        target.tvNoTags = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_tag, "field 'llTag'");
        target.llTag = (LinearLayout) view;
    }

    public static void reset(PhotoTagFragment target) {
        target.cbSelect = null;
        target.rvMain = null;
        target.tvNoTags = null;
        target.llTag = null;
    }
}
