/*
 * Lists foods the user uploaded successfully. They load page by page from the server into a
 * BooheeListView, and tapping one opens an AddDietFragment. onViewCreated restores record_on from
 * the arguments and builds the adapter over mDataList. The loadFirst override and the list's
 * load-more callback both call sendRequestUpload, which asks for page mPage + 1. Each response
 * overwrites mPage and mTotalPages and appends its foods to the shared list. The empty layout
 * appears only when a response brings no foods and nothing has been loaded before.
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
import com.veldatia.food.adapter.UploadFoodListAdapter;
import com.veldatia.food.model.UploadFoodItem;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DietUploadFragment extends BaseFragment {

    @InjectView(R.id.blv_content)
    BooheeListView      blvContent;
    @InjectView(R.id.ll_none)
    LinearLayout        llNone;

    /**
     * Wraps mDataList itself, so appending to that list and calling notifyDataSetChanged refreshes
     * the rows.
     */
    private UploadFoodListAdapter mAdapter;

    private List<UploadFoodItem> mDataList   = new ArrayList<>();
    /**
     * Last page number reported by the server; 0 means nothing has loaded yet.
     */
    private int                  mPage       = 0;
    /**
     * Starts at 1 so the first request for page 1 is never blocked.
     */
    private int                  mTotalPages = 1;
    /**
     * Set through newInstance, kept in the arguments, and passed unchanged to AddDietFragment.
     */
    public  String               record_on;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diet_upload, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the system recreates the fragment the public field is null again, so the value is
        // read back from the arguments bundle.
        if (record_on == null && getArguments() != null) {
            record_on = getArguments().getString("record_on");
        }
        initList();
    }

    @Override
    public void loadFirst() {
        super.loadFirst();
        sendRequestUpload();
    }

    private void initList() {
        mAdapter = new UploadFoodListAdapter(getActivity(), mDataList);
        blvContent.setAdapter(mAdapter);
        blvContent.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequestUpload();
            }
        });
        blvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDataList directly; the tapped item's code and record_on go to
                // the new fragment, which is added by tag without a container.
                AddDietFragment addDietFragment = AddDietFragment.newInstance(record_on, mDataList.get(position).code);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(addDietFragment, "addDietFragment");
                fragmentTransaction.commitAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void sendRequestUpload() {
        // Trace: with mPage 0 the request is for page 1 and always goes out. With mPage 3 and
        // mTotalPages 3, page 4 exceeds the total and the method returns without a request.
        int page = mPage + 1;
        if (page > 1 && page > mTotalPages) {
            return;
        }
        showLoading();
        // Hidden before every request; it reappears only if this response is empty and the list
        // still has no items.
        llNone.setVisibility(View.GONE);
        Api.getSuccessUploadFoodList(page, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // optInt yields 0 when a key is missing, which would make the next request ask
                    // for page 1 again.
                    mPage = object.optInt("page");
                    mTotalPages = object.optInt("total_pages");
                    String dataStr = object.optString("foods");
                    List<UploadFoodItem> list = com.alibaba.fastjson.JSONObject.parseArray(dataStr, UploadFoodItem.class);
                    // A null or empty parse result adds nothing and leaves existing rows in place.
                    if (list != null && list.size() > 0) {
                        mDataList.addAll(list);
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
            public void fail(String msg) {
                // A failure only shows the message; finish still hides the loading indicator.
                LogUtils.showLong(msg);
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });
    }

    /**
     * record_on goes both into the field, for this instance, and into the arguments, which survive
     * recreation.
     */
    public static DietUploadFragment newInstance(String record_on) {
        DietUploadFragment fragment = new DietUploadFragment();
        fragment.record_on = record_on;
        Bundle args = new Bundle();
        args.putString("record_on", record_on);
        fragment.setArguments(args);
        return fragment;
    }

}
