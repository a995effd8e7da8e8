/*
 * Binds EmptyViewModel items to a row inflated from layout_empty_text_view and writes one fixed
 * message into its tv_empty text view; the message is chosen when the binder is built.
 */
package com.veldatia.food.ui.adapter.base;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.EmptyViewModel;

import me.drakeet.multitype.ItemViewBinder;

public class TextViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {
    private String mEmptyText = "暂无内容";

    public TextViewBinder() {
    }

    public TextViewBinder(String emptyText) {
        // A null or empty argument keeps the default text.
        if (!TextUtils.isEmpty(emptyText)) {
            mEmptyText = emptyText;
        }
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_empty_text_view, parent, false));
    }

    /**
     * The item is not read, so every bound row shows the same text.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel item) {
        ((TextView) holder.getView(R.id.tv_empty)).setText(mEmptyText);
    }
}
