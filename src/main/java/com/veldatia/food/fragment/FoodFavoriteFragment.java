/*
 * Shows the signed-in user's favourite foods as a list that loads one page at a time. onCreateView
 * binds the views and registers with EventBus, and onViewCreated builds the adapter and requests
 * page 1. Reaching the end of the list requests the next page, and a FoodFavoriteEvent clears the
 * list and starts again from page 1. Each response updates mPage and mTotalPages, and these two
 * fields decide whether sendRequestCollection sends a request at all. Tapping a row opens the
 * detail screen for that food's code.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.CollectionAdapter;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.model.event.FoodFavoriteEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodFavoriteFragment extends BaseFragment {

    @InjectView(R.id.blv_content) BooheeListView blvContent;
    @InjectView(R.id.ll_none) LinearLayout llNone;

    private CollectionAdapter mAdapter;
    private List<CollectFood> mDataList = new ArrayList<>();

    /**
     * mPage is the last page received, 0 before any response. mTotalPages starts at 1 so that the
     * first request passes the guard in sendRequestCollection.
     */
    private int mPage = 0;
    private int mTotalPages = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_food_favorite, container, false);
        ButterKnife.inject(this, rootView);
        // onCreateView can run again for the same fragment instance when its view is rebuilt, so
        // the check keeps it from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initData(true);
    }

    private void initView() {
        // The adapter is built on mDataList itself, so rows change only by editing that list and
        // then calling notifyDataSetChanged.
        mAdapter = new CollectionAdapter(getActivity(), mDataList);
        blvContent.setAdapter(mAdapter);
        blvContent.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequestCollection(true);
            }
        });
        blvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into mDataList.
                DetailInfoActivity.start(getActivity(), mDataList.get(position).code);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void initData(boolean showLoading) {
        // Resetting both counters makes the next request ask for page 1. The list is emptied and
        // redrawn before the request, so old rows disappear while the reload runs.
        mPage = 0;
        mTotalPages = 1;

        mDataList.clear();
        mAdapter.notifyDataSetChanged();

        sendRequestCollection(showLoading);
    }

    private void sendRequestCollection(final boolean showLoading) {
        int currentPage = mPage + 1;
        // Page 1 is always requested. For example, after a response with page 3 and total_pages 3,
        // currentPage is 4, which is greater than 3, so the method returns without a request. If a
        // response lacks total_pages, optInt stores 0, and page 2 is then refused.
        if (currentPage > 1 && currentPage > mTotalPages) {
            return;
        }
        if (showLoading) {
            showLoading();
        }
        // The empty view is hidden on each request and shown again only by a response that brings
        // no foods.
        llNone.setVisibility(View.GONE);
        String url = String.format("/v2/favorite_foods?page=%d&token=%s", currentPage,AccountUtils.getToken());
        BooheeClient.build("ifood").get(url, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                try {
                    mPage = object.optInt("page");
                    mTotalPages = object.optInt("total_pages");
                    String dataStr = object.optString("foods");

                    // The "foods" value arrives as a string and is parsed into CollectFood
                    // objects. Any parse exception is caught below and only printed.
                    List<CollectFood> foods = com.alibaba.fastjson.JSONObject.parseArray(dataStr, CollectFood.class);
                    if (foods != null && foods.size() > 0) {
                        mDataList.addAll(foods);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The empty view is shown only when nothing has been loaded at all, so an
                        // empty later page leaves the earlier rows on screen.
                        if (mDataList.size() == 0) {
                            llNone.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                LogUtils.showLong(message);
            }

            @Override
            public void finish() {
                // finish dismisses the loading indicator only if this call showed it.
                if (showLoading) {
                    dismissLoading();
                }
            }
        }, getActivity());

    }

    /**
     * EventBus delivers this on the main thread, so views and the adapter can be changed here.
     * Every such event reloads from page 1.
     */
    public void onEventMainThread(FoodFavoriteEvent event) {
        initData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
