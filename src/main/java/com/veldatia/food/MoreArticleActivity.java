/*
 * Shows a paged list of food articles with pull-to-refresh and load-more. Both gestures, and the
 * first load in onCreate, go through requestArticle: a refresh restarts paging and empties
 * mDataList, while load-more appends the next page. mIsRefreshing is raised for each request and
 * lowered in finish; while it is set, the list swallows touches.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.adapter.ArticleAdapter;
import com.veldatia.food.model.Article;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreArticleActivity extends SwipeBackActivity {

    @InjectView(R.id.rv_main)
    RecyclerView rvMain;
    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    private RecyclerView.LayoutManager mLayoutManager;
    private ArticleAdapter mAdapter;
    private List<Article> mDataList = new ArrayList<>();
    /**
     * Page to request next; both the starting value and the reset value are 2, not 1.
     */
    private int mPage = 2;
    /**
     * True from the start of a request until its finish callback runs.
     */
    private boolean mIsRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_article);
        ButterKnife.inject(this);
        rvMain.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        rvMain.setLayoutManager(mLayoutManager);
        mAdapter = new ArticleAdapter(this, mDataList);
        rvMain.setAdapter(mAdapter);

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestArticle(true);
            }
        });
        rvMain.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestArticle(false);
            }
        });
        // Returning true consumes the touch, so the list cannot be scrolled or tapped while a
        // request is running.
        rvMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
        requestArticle(true);
    }

    /**
     * isFirst empties the list and notifies at once, so the old rows vanish before the new page
     * arrives.
     */
    private void requestArticle(final boolean isFirst) {
        if (isFirst) {
            mPage = 2;
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }
        srlRefresh.setRefreshing(true);
        mIsRefreshing = true;
        // The query asks for page mPage with 10 articles per page.
        BooheeClient.build("food").get(String.format("/fb/v1/food_articles?page=%1$d&per=10", mPage), new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                // mPage is taken from the server's reply, not from the request. Example: page 2 of
                // total 5 gives 3 next; page 5 of total 5 gives 6; page 6 of total 5 stays 6.
                // Missing fields read as 0, so both missing gives 1.
                mPage = object.optInt("page");
                int total_pages = object.optInt("total_pages");
                if (mPage <= total_pages) {
                    mPage++;
                }
                String articlesJson = object.optString("food_articles");
                // An empty or missing article field leaves the list unchanged. A present but empty
                // array still notifies the adapter.
                if (!TextUtils.isEmpty(articlesJson)) {
                    List<Article> tmpData = JSONArray.parseArray(articlesJson, Article.class);
                    if (tmpData != null && tmpData.size() > 0) {
                        mDataList.addAll(tmpData);
                        tmpData.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            // Hides the spinner and lowers the flag, so touches reach the list again.
            @Override
            public void finish() {
                srlRefresh.setRefreshing(false);
                mIsRefreshing = false;
            }
        },activity);
    }

    /**
     * A null context starts nothing.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MoreArticleActivity.class);
            context.startActivity(intent);
        }
    }
}
