/*
 * Feeds a RecyclerView with article banner cards, one per entry of the list it is given; the list
 * is held by reference and read for both count and binding. Each card is inflated once per holder
 * with a height computed from the article image dimension resources and fixed margins. On bind, a
 * tap on the banner is wired to open that article's share page in BrowserActivity. The title texts
 * are cleared first and filled only from the image loader's success callback, so text appears
 * together with the banner.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.Article;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.picasso.Callback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter
        .ViewHolder> {

    /**
     * Used for sizing and dp conversion at creation, and as the context for analytics events and
     * navigation on click.
     */
    protected Activity mActivity;
    private   List<Article>         mDataList;

    public ArticleAdapter(Activity activity, List<Article> dataList) {
        mActivity = activity;
        mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_article, viewGroup, false);
        // Height is derived once per created holder from the image width and height dimensions,
        // while the width fills the parent.
        int height = ViewUtils.countViewHeight(mActivity, R.dimen.article_image_width,
                R.dimen.article_image_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout
                .LayoutParams.MATCH_PARENT, height);
        // 16dp left and right and 10dp on top, converted to pixels; the bottom is 0, so the gap
        // between cards comes only from each card's top margin.
        layoutParams.setMargins(ViewUtils.dip2px(mActivity, 16), ViewUtils.dip2px(mActivity, 10),
                ViewUtils.dip2px(mActivity, 16), 0);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Final so the click and image callbacks capture this row's article; both are set again on
        // every bind, so a recycled holder acts on the newly bound item.
        final Article item = mDataList.get(position);
        viewHolder.iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "click_article_detail");
                // The path takes the article id, e.g. id 42 gives host +
                // "/fb/v1/food_articles/42.html?share=true".
                String url = BooheeClient.getHost("food") + String.format
                        ("/fb/v1/food_articles/%1$d.html?share=true", item.id);
                BrowserActivity.start(mActivity, url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Cleared so a recycled holder does not keep the previous article's text while the new
        // banner loads.
        viewHolder.tv_title.setText("");
        viewHolder.tv_sub_title.setText("");
        // Titles are only shown once the banner image has loaded
        ImageLoader.loadingImageWithCallback(viewHolder.iv_content, item.banner_url, new Callback
                () {
            @Override
            public void onSuccess() {
                // Limits of 9 and 13 are passed to AppUtils.getShowString for the title and the
                // subtitle.
                viewHolder.tv_title.setText(AppUtils.getShowString(item.title, 9));
                viewHolder.tv_sub_title.setText(AppUtils.getShowString(item.sub_title, 13));
            }

            // On failure both texts stay empty, leaving a card with no title.
            @Override
            public void onError() {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so changes made to the shared list show up on the next layout
        // pass.
        return mDataList.size();
    }

    /**
     * Looks up the three child views once, when the holder is created, so binding only sets their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_content;
        public TextView  tv_title;
        public TextView  tv_sub_title;

        public ViewHolder(View view) {
            super(view);
            iv_content = (ImageView) view.findViewById(com.ssyshg.tyty.R.id.iv_content);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
        }
    }
}
