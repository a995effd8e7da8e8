/*
 * Shows the user's favourite foods as a paged list and opens AddDietFragment for a tapped item.
 * The loadFirst call clears the state and requests page 1 without a spinner. Scrolling to the end
 * asks for the next page, which is appended until the server's total_pages is reached. The page
 * counters are updated only from server replies.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.FavourFoodListAdapter;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DietFavoriteFragment extends BaseFragment {

    @InjectView(R.id.blv_content)
    BooheeListView blvContent;
    @InjectView(R.id.ll_none)
    LinearLayout   llNone;

    private FavourFoodListAdapter mAdapter;
    private List<CollectFood>     mDataList = new ArrayList<>();

    /**
     * mPage is the last page loaded, and 0 means none. mTotalPages starts at 1 so that the first
     * request is always allowed.
     */
    private int mPage       = 0;
    private int mTotalPages = 1;

    /**
     * Set by newInstance and passed through to each AddDietFragment this list opens.
     */
    public String record_on;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diet_favorite, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mAdapter = new FavourFoodListAdapter(getActivity(), mDataList);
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
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The click position indexes mDataList directly, and the chosen item's code
                    // selects the food to add.
                    AddDietFragment dialog = AddDietFragment.newInstance(record_on,mDataList.get(position).code);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // The dialog is added without a container under a fixed tag, and state loss is
                    // allowed so the commit cannot throw after state has been saved.
                    ft.add(dialog,"addDietFragment");
                    ft.commitAllowingStateLoss();
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                }

        });



    }

    private void initData(boolean isShowLoading) {
        // Resetting the counters makes the next request ask for page 1 again. Clearing the list
        // first stops old rows from mixing with the new ones.
        mPage = 0;
        mTotalPages = 1;
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        sendRequestCollection(isShowLoading);
    }

    private void sendRequestCollection(final boolean isShowLoading) {
        int page = mPage + 1;
        // For example, mPage 3 and mTotalPages 3 give page 4, so the request stops. Page 1 is
        // always requested.
        if ((page > 1) && (page > mTotalPages)) {
            return;
        }
        if (isShowLoading) {
            showLoading();
        }
        // The empty view is hidden for the duration of the request and shown again below only if
        // nothing at all has loaded.
        llNone.setVisibility(View.GONE);
        String url = String.format("/v2/favorite_foods?page=%d&token=%s", page, AccountUtils.getToken());
        BooheeClient.build("ifood").get(url, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                try {
                    // optInt gives 0 for a missing field, which makes the next request ask for
                    // page 1 again.
                    mPage = object.optInt("page");
                    mTotalPages = object.optInt("total_pages");
                    String dataStr = object.optString("foods");
                    List<CollectFood> foodList = com.alibaba.fastjson.JSONObject.parseArray(dataStr, CollectFood.class);
                    if (foodList != null && foodList.size() > 0) {
                        mDataList.addAll(foodList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page after earlier data leaves the list unchanged, and only a
                        // list that is still empty shows the empty view.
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
                // The indicator is dismissed only when this call showed it, so the two stay
                // paired.
                if (isShowLoading) {
                    dismissLoading();
                }

            }
        }, getActivity());
    }

    public static DietFavoriteFragment newInstance(String record_on) {
        DietFavoriteFragment fragment = new DietFavoriteFragment();
        fragment.record_on=record_on;
        return fragment;
    }

    @Override
    public void loadFirst() {
        super.loadFirst();
        // Each loadFirst call reloads from page 1 without a spinner.
        initData(false);
    }

}
