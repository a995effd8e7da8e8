/*
 * Shows a two-pane screen of recommended foods: a list of category names and the foods of the
 * selected category. onCreate picks the starting category from the intent extra and then fetches
 * all categories in one request. The parsed categories fill both lists. Both adapters read the
 * shared activity fields mCurrentSelectCategory, mRecommendCategoryList and mRecommendFoodList on
 * every bind. So changing the selection only means reassigning those fields and notifying the
 * adapters.
 */
package com.veldatia.food.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.home.model.FoodRecommendCategory;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.DataUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.image.ImageLoaderProxy;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodRecommendListActivity extends BaseActivity {

    public static final  String EXTRA_RECOMMEND_CATEGORY = "extra_recommend_category";
    public static final  String URL                      = "file:///android_asset/html/food_ranking_list.html?id=%d&favorite=false";
    private static final String URL_FOOD_LIST            = "/store/pages/food_list_json";
    @InjectView(R.id.rv_recommend_category)
    RecyclerView rvRecommendCategory;
    @InjectView(R.id.rv_recommend_food)
    RecyclerView rvRecommendFood;

    /**
     * Every category parsed from the response; each one carries its target name and its own food
     * list.
     */
    private List<FoodRecommendCategory>                    mDataList              = new ArrayList<>();
    /**
     * The category names shown on the left, in response order, leaving out any category whose
     * target is empty.
     */
    private List<String>                                   mRecommendCategoryList = new ArrayList<>();
    /**
     * Reassigned to the selected category's own list rather than copied into, so it starts empty
     * until the first match is found.
     */
    private List<FoodRecommendCategory.RecommendFoodItem>  mRecommendFoodList     = new ArrayList<>();
    /**
     * Matched against each category's target by string equality, both for highlighting and for
     * choosing the food list.
     */
    private String                      mCurrentSelectCategory;
    private RecommendCategoryAdapter    mRecommendCategoryAdapter;
    private RecommendFoodAdapter        mRecommendFoodAdapter;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_recommend_list);
        ButterKnife.inject(this);
        String recommendCategory = getIntent().getStringExtra(EXTRA_RECOMMEND_CATEGORY);
        // A null or empty extra falls back to the default, for example when start was called with
        // a null category.
        if (!TextUtils.isEmpty(recommendCategory)) {
            mCurrentSelectCategory = recommendCategory;
        } else {
            // default category
            mCurrentSelectCategory = "减肥";
        }
        getFoodRecommendList();
    }

    /**
     * Shows the loading indicator, and the success callback dismisses it. Only a non-null response
     * whose "content" parses to a non-empty list builds the two lists; otherwise both stay empty.
     */
    private void getFoodRecommendList() {
        showLoading();
        BooheeClient.build("one").get(URL_FOOD_LIST, new JsonCallback(this) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                FoodRecommendListActivity.this.dismissLoading();
                if (response != null) {
                    String content = response.optString("content");
                    // Replaces the whole list, so a second load would not mix old and new
                    // categories here.
                    mDataList = FastJsonUtils.parseList(content, FoodRecommendCategory.class);
                    if (!DataUtils.isEmpty(mDataList)) {
                        showRecommendCategoryList();
                        showRecommendFoodList();
                    }
                }
            }
        }, this);
    }

    /**
     * Called once per successful load. It appends to the name list rather than clearing it, then
     * installs a new adapter.
     */
    private void showRecommendCategoryList() {
        for (int i = 0; i < mDataList.size(); i++) {
            String target = mDataList.get(i).target;
            if (!TextUtils.isEmpty(target)) {
                mRecommendCategoryList.add(target);
            }
        }
        mRecommendCategoryAdapter = new RecommendCategoryAdapter();
        rvRecommendCategory.setLayoutManager(new LinearLayoutManager(this));
        rvRecommendCategory.setAdapter(mRecommendCategoryAdapter);
    }

    /**
     * Picks the first category whose target equals the selection. For example, if the selection
     * matches the category at index 2, its food list becomes the shown list. With no match, the
     * previous food list stays.
     */
    private void showRecommendFoodList() {
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(mCurrentSelectCategory, mDataList.get(i).target)) {
                mRecommendFoodList = mDataList.get(i).list;
                break;
            }
        }
        // The first call creates and attaches the adapter. Later calls come from category clicks
        // and only need a redraw, because the adapter reads the reassigned field directly.
        if (mRecommendFoodAdapter == null) {
            mRecommendFoodAdapter = new RecommendFoodAdapter();
            rvRecommendFood.setLayoutManager(new LinearLayoutManager(this));
            rvRecommendFood.setAdapter(mRecommendFoodAdapter);
        } else {
            mRecommendFoodAdapter.notifyDataSetChanged();
        }

    }

    /**
     * A null context is ignored, so no activity starts.
     */
    public static void start(Context context, String category) {
        if (context != null) {
            Intent intent = new Intent(context, FoodRecommendListActivity.class);
            intent.putExtra(EXTRA_RECOMMEND_CATEGORY, category);
            context.startActivity(intent);
        }
    }

    /**
     * Left-hand list of category names. The selected row is drawn in white with green text, and
     * every other row in grey with dark text.
     */
    private class RecommendCategoryAdapter extends RecyclerView
            .Adapter<RecommendCategoryAdapter
            .ViewHolder> {

        @Override
        public RecommendCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int
                viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_food_recommend_category, parent, false);
            return new ViewHolder(view);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onBindViewHolder(final RecommendCategoryAdapter.ViewHolder holder, int position) {
            holder.tvCategory.setText(mRecommendCategoryList.get(position));
            if (TextUtils.equals(mCurrentSelectCategory, mRecommendCategoryList.get(position))) {
                holder.viewRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                holder.tvCategory.setTextColor(ContextCompat.getColor(activity, R.color
                        .common_color_00CDA2));
            } else {
                holder.viewRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color
                        .color_F5F6FA));
                holder.tvCategory.setTextColor(ContextCompat.getColor(activity, R.color
                        .common_color_373D52));
            }
            holder.viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative position means the holder is no longer bound to an item, so the
                    // click is ignored instead of indexing the list with -1.
                    if (holder.getAdapterPosition() < 0) {
                        return;
                    }
                    mCurrentSelectCategory = mRecommendCategoryList.get(holder
                            .getAdapterPosition());
                    if (mRecommendCategoryAdapter != null) {
                        // Rebinds every row so the old selection loses its highlight and the new
                        // one gains it.
                        mRecommendCategoryAdapter.notifyDataSetChanged();
                    }
                    showRecommendFoodList();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRecommendCategoryList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout viewRoot;
            private TextView       tvCategory;

            public ViewHolder(View itemView) {
                super(itemView);
                viewRoot = (RelativeLayout) itemView.findViewById(R.id.view_root);
                tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            }
        }
    }

    /**
     * Right-hand list of foods in the selected category, showing each food's image and title.
     */
    private class RecommendFoodAdapter extends RecyclerView
            .Adapter<RecommendFoodAdapter
            .ViewHolder> {

        @Override
        public RecommendFoodAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int
                viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_food_recommend, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecommendFoodAdapter.ViewHolder holder, int position) {
            ImageLoaderProxy.load(activity, mRecommendFoodList.get(position).image, holder
                    .ivImage);
            holder.tvTitle.setText(mRecommendFoodList.get(position).title);
            holder.viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() < 0) {
                        return;
                    }
                    // Records the view with the current category and the food title before
                    // navigating.
                    SensorsUtils.app_food_view_food_ranking_list_details
                            (mCurrentSelectCategory, mRecommendFoodList.get(holder
                                    .getAdapterPosition()).title);
                    BooHeeScheme.handleScheme(activity, "boohee://food_recommend_detail/"
                            + mRecommendFoodList.get(holder.getAdapterPosition()).id);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRecommendFoodList.size();
        }

        /**
         * Holds the row's views, looked up once when the holder is created, so binding does no
         * view searches.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView ivImage;
            private RelativeLayout   viewRoot;
            private TextView         tvTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                viewRoot = (RelativeLayout) itemView.findViewById(R.id.view_root);
                ivImage = (RoundedImageView) itemView.findViewById(R.id.iv_image);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
