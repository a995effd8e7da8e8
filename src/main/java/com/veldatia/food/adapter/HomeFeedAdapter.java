/*
 * Binds HomeFeed items into RecyclerView cards with one of two looks: a plain card with gray text
 * and a hidden background, or a taller image card with white text over a banner loaded from
 * item.background. Each card's height comes from a pair of dimension resources through
 * ViewUtils.countViewHeight. A tap records an analytics event and opens FeedDetailActivity for the
 * item. The adapter reads the list it was given directly, so callers that change the list must
 * notify the adapter themselves.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.HomeFeed;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeFeedAdapter extends RecyclerView.Adapter<HomeFeedAdapter.ViewHolder> {

    protected Activity mActivity;
    private   List<HomeFeed>    mDataList;

    public HomeFeedAdapter(Activity activity, List<HomeFeed> dataList) {
        this.mActivity = activity;
        this.mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_feed, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Both branches set the height, all three text colors and the background visibility, so a
        // recycled holder never keeps the look of the item it showed before.
        final HomeFeed item = mDataList.get(position);
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        if (TextUtils.isEmpty(item.background)) {
            int viewHeight = ViewUtils.countViewHeight(mActivity, R.dimen.article_image_width, R.dimen.article_image_height);
            // The height is applied only when the item view already has layout parameters; when
            // they are null, the computed height is dropped.
            if (lp != null) {
                lp.height = viewHeight;
            }
            viewHolder.tvSource.setTextColor(mActivity.getResources().getColor(R.color.global_gray_light));
            viewHolder.tvTitle.setTextColor(mActivity.getResources().getColor(R.color.global_gray_dark));
            viewHolder.tvTail.setTextColor(mActivity.getResources().getColor(R.color.global_gray_light));
            // INVISIBLE rather than GONE keeps the image view in the layout while hiding any
            // banner left from an earlier bind.
            viewHolder.ivBg.setVisibility(View.INVISIBLE);
        } else {
            int viewHeight = ViewUtils.countViewHeight(mActivity, R.dimen.home_image_feed_width, R.dimen.home_image_feed_height);
            if (lp != null) {
                lp.height = viewHeight;
            }
            ImageLoader.loadingBanner(viewHolder.ivBg, item.background);
            viewHolder.tvSource.setTextColor(mActivity.getResources().getColor(R.color.common_white));
            viewHolder.tvTitle.setTextColor(mActivity.getResources().getColor(R.color.common_white));
            viewHolder.tvTail.setTextColor(mActivity.getResources().getColor(R.color.common_white));
            viewHolder.ivBg.setVisibility(View.VISIBLE);
        }
        // Each bind sets a new listener that captures this item, so a recycled view always opens
        // the item it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "click_homepage_feed");
                FeedDetailActivity.start(mActivity, item.item_id, item.type, item.link);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.tvSource.setText(item.source);
        viewHolder.tvTitle.setText(item.title);
        viewHolder.tvTail.setText(item.tail);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivBg;
        public TextView  tvContent;
        public TextView  tvSource;
        public TextView  tvTitle;
        public TextView  tvTail;

        public ViewHolder(View view) {
            super(view);
            ivBg = (ImageView) view.findViewById(com.ssyshg.tyty.R.id.iv_content);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTail = (TextView) view.findViewById(R.id.tv_tail);
        }
    }
}
