/*
 * Shows the user's favorited feed articles as a paged list that grows each time the list's
 * load-more listener fires. onViewCreated builds the adapter over mDataList and then starts the
 * first request. sendRequestCollection asks the server for the page after mPage; on success it
 * appends the returned items and records the page counters that the next request reads. initData
 * resets those counters and the list, and it runs again whenever a FeedFavoriteEvent arrives, so
 * the list is rebuilt from page one. The empty view llNone is hidden before each request and shown
 * only when a response brings no items while the list is still empty.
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

import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FeedCollectionAdapter;
import com.veldatia.food.model.CollectFeed;
import com.veldatia.food.model.event.FeedFavoriteEvent;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedFavoriteFragment extends BaseFragment {

    @InjectView(R.id.blv_content)
    BooheeListView blvContent;
    @InjectView(R.id.ll_none)
    LinearLayout   llNone;

    private FeedCollectionAdapter mAdapter;
    private List<CollectFeed> mDataList = new ArrayList<>();

    /**
     * Last page the server reported as loaded; 0 means nothing is loaded yet, so the next request
     * is for page 1.
     */
    private int mPage       = 0;
    /**
     * Page count from the last response; it starts at 1 so that the first request passes the guard
     * in sendRequestCollection.
     */
    private int mTotalPages = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_food_favorite, container, false);
        ButterKnife.inject(this, rootView);
        // The guard is needed because EventBus rejects registering the same subscriber twice.
        // Registration lasts until onDestroy, across any recreation of the view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // initView must run first, because initData calls notifyDataSetChanged on the adapter that
        // initView creates.
        initView();
        initData(true);
    }

    private void initView() {
        mAdapter = new FeedCollectionAdapter(getActivity(), mDataList);
        blvContent.setAdapter(mAdapter);
        blvContent.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more also passes true, so the loading indicator is shown and dismissed for
                // each later page as well.
                sendRequestCollection(true);
            }
        });
        blvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position indexes mDataList directly, which is the same list the
                // adapter was given.
                FeedDetailActivity.start(getActivity(), mDataList.get(position).item_id, mDataList.get(position).type,
                        mDataList.get(position).link);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void initData(boolean isFirst) {
        mPage = 0;
        mTotalPages = 1;
        // The list is cleared and the adapter is told at once, so old rows are gone before the new
        // first page arrives.
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        sendRequestCollection(isFirst);
    }

    private void sendRequestCollection(final boolean isFirst) {
        int currentPage = mPage + 1;
        // Example: after page 2 of 3, currentPage is 3 and a request goes out; after page 3 it is
        // 4 and nothing is sent. The currentPage <= 1 clause lets page 1 through even when the
        // last response reported zero pages.
        if (currentPage <= 1 || currentPage <= mTotalPages) {
            if (isFirst) {
                showLoading();
            }
            llNone.setVisibility(View.GONE);
            Api.getFavoriteArticles(currentPage, getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    try {
                        // optInt yields 0 for a missing key, which would leave mPage at 0 and make
                        // the next request ask for page 1 again.
                        mPage = object.optInt("page");
                        mTotalPages = object.optInt("total_pages");
                        String dataStr = object.optString("items");
                        List<CollectFeed> foods = com.alibaba.fastjson.JSONObject.parseArray(dataStr,
                                CollectFeed.class);
                        // A null or empty result adds nothing; the empty view appears only when no
                        // earlier page has filled the list.
                        if (foods != null && foods.size() > 0) {
                            mDataList.addAll(foods);
                            mAdapter.notifyDataSetChanged();
                        } else {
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
                    // On failure the message is only shown; mPage is unchanged, so the next
                    // load-more retries the same page.
                    LogUtils.showLong(message);
                }

                @Override
                public void finish() {
                    // Pairs with showLoading above, which ran only for the same isFirst value.
                    if (isFirst) {
                        dismissLoading();
                    }
                }
            });
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FeedFavoriteEvent event) {
        // Any favorite change reloads the whole list from page 1 rather than patching single rows.
        initData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Event delivery stops only when the fragment itself is destroyed, not when its view is.
        EventBus.getDefault().unregister(this);
    }

}
