/*
 * Lists FoodLink shop offers as rows showing image, name, formatted price and seller. Each bind
 * attaches a click handler to the row's layout that logs an analytics event and then opens the
 * link: http and https addresses go to FoodBrowserActivity together with the seller name, and any
 * other link goes to BooHeeScheme.handleScheme.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.FoodBrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.FoodLink;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FeedShoppingInfoAdapter extends RecyclerView.Adapter<FeedShoppingInfoAdapter
        .ViewHolder> {

    private Context mContext;

    private List<FoodLink> mFoodLinks;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvPrice;
        public TextView tvSeller;
        /**
         * Container view that receives the click, rather than the whole item view.
         */
        public View layout;

        public ViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_sale_icon);
            tvName = (TextView) view.findViewById(R.id.tv_sale_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_sale_price);
            tvSeller = (TextView) view.findViewById(R.id.tv_sale_seller);
            layout = view.findViewById(R.id.ll_layout);
        }

    }

    public FeedShoppingInfoAdapter(Context context, List<FoodLink> foodLinks) {
        mContext = context;
        mFoodLinks = foodLinks;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feed_shopping_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FoodLink foodLink = mFoodLinks.get(position);
        ImageLoader.loadingFoodIcon(holder.ivIcon, foodLink.image_url);
        holder.tvName.setText(foodLink.food_name);
        // The price is inserted into the str_food_price resource with String.format, so the
        // resource's format specifier must fit the type of price.
        holder.tvPrice.setText(String.format(mContext.getString(R.string.str_food_price),
                foodLink.price));
        holder.tvSeller.setText(foodLink.seller_name);
        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a recycled row opens its current link.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "click_foodlink_detail");
                if (foodLink.link.startsWith("http://")
                        || foodLink.link.startsWith("https://")) {
                    FoodBrowserActivity.start(mContext, foodLink.seller_name,
                            foodLink.link);
                } else {
                    BooHeeScheme.handleScheme(mContext, foodLink.link);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, or this throws.
        return mFoodLinks.size();
    }
}
