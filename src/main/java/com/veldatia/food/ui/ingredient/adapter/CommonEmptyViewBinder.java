/*
 * Shows an EmptyViewModel item in a multitype list as the common empty layout with a single text
 * line. The text is fixed for each binder instance when it is built and is written into the same
 * TextView on every bind, so the item's own contents never affect what appears.
 */
package com.veldatia.food.ui.ingredient.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.EmptyViewModel;
import com.veldatia.food.ui.adapter.base.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class CommonEmptyViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    /**
     * Default text, used whenever no text or an empty one is supplied.
     */
    private String mEmptyText = "哎呦，这里是空哒!";

    public CommonEmptyViewBinder(){}

    public CommonEmptyViewBinder(String emptyText) {
        // Null or empty text keeps the default rather than blanking the view.
        if (!TextUtils.isEmpty(emptyText)) {
            mEmptyText = emptyText;
        }
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_common_empty_view, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull EmptyViewModel item) {
        ((TextView) holder.getView(R.id.tv_empty_text)).setText(mEmptyText);
    }
}
