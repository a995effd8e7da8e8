/*
 * Lists the food links of the last article whose info response reported linked goods:
 * FeedDetailActivity saves that raw response through PrefUtils, and on creation this screen pulls
 * its food_links array, parses it into FoodLink objects and shows them in a vertical list through
 * FeedShoppingInfoAdapter. A missing key, bad JSON or an empty list closes the screen instead.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.adapter.FeedShoppingInfoAdapter;
import com.veldatia.food.model.FoodLink;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedListActivity extends SwipeBackActivity {

    @InjectView(R.id.rv_feed_list)
    RecyclerView rvList;

    /**
     * Starts empty and is replaced by the parse result in initView.
     */
    private List<FoodLink> foodLinks = new ArrayList<FoodLink>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_list);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        try {
            // Expects the saved JSON to hold a "food_links" key. If the key is missing, the
            // exception is logged and the screen closes.
            foodLinks = FastJsonUtils.parseList(new JSONObject(PrefUtils.getFoodList()).getString
                    ("food_links").toString(), FoodLink.class);
            // A null or empty parse result leaves nothing to show, so the screen closes without
            // setting an adapter.
            if (foodLinks != null && foodLinks.size() > 0) {
                initData();
            } else {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Runs only with a non-empty list; the adapter is given this same list.
     */
    private void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);
        FeedShoppingInfoAdapter mAdapter = new FeedShoppingInfoAdapter(this, foodLinks);
        rvList.setAdapter(mAdapter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedListActivity.class);
        context.startActivity(intent);
    }
}
