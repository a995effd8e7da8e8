/*
 * Callback for a feed tap that receives the row's view holder, the tapped view and its FeedNews
 * item.
 */
package com.veldatia.food.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.food.model.FeedNews;

public interface OnFeedClickListener {

    void onFeedClick(RecyclerView.ViewHolder holder, View view, FeedNews feedNews);
}
