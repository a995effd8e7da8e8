/*
 * Adapter for the collected-feed list that shows only each entry's title; the row layout comes
 * from getItemResource and getItemView fills it through the holder.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CollectFeed;

import java.util.List;

public class FeedCollectionAdapter extends SimpleBaseAdapter<CollectFeed> {

    public FeedCollectionAdapter(Context ctx, List<CollectFeed> data) {
        super(ctx, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_feed_collection;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        CollectFeed feed = getItem(position);
        // A null entry leaves the title view unchanged, so a reused row keeps its old text.
        if (feed != null) {
            TextView tvTitle = holder.getView(R.id.tv_title);
            tvTitle.setText(feed.title);
        }
        return convertView;
    }
}
