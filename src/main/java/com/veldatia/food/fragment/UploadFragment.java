package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.food.R;
import com.veldatia.food.adapter.UploadAdapter;
import com.veldatia.food.model.upload.UploadFood;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The foods the user uploaded, page by page, each with its review state and message; the adapter
 * opens UploadStateActivity for a tapped row.
 */
public class UploadFragment extends BaseFragment {
    private BooheeListView blvContent;
    private View llNone;
    private UploadAdapter mAdapter;
    private List<UploadFood> mDataList = new ArrayList<>();
    /** Last page received; 0 means nothing loaded yet. */
    private int mPage = 0;
    /** Starts at 1 so the first request goes out before the server reports a total. */
    private int mTotalPages = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upload, container, false);
        blvContent = (BooheeListView) rootView.findViewById(R.id.blv_content);
        llNone = rootView.findViewById(R.id.ll_none);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new UploadAdapter(getActivity(), mDataList, blvContent);
        blvContent.setAdapter(mAdapter);
        blvContent.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequestUpload();
            }
        });
        sendRequestUpload();
    }

    private void sendRequestUpload() {
        int page = mPage + 1;
        if (page > 1 && page > mTotalPages) {
            return;
        }
        showLoading();
        llNone.setVisibility(View.GONE);
        String url = String.format(Api.UPLOAD_FOOD_LIST, page, AccountUtils.getToken());
        BooheeClient.build("food").get(url, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                mPage = object.optInt("page");
                mTotalPages = object.optInt("total_pages");
                List<UploadFood> list = com.alibaba.fastjson.JSONObject.parseArray(object.optString("foods"),
                        UploadFood.class);
                if (list != null && list.size() > 0) {
                    mDataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else if (mDataList.size() == 0) {
                    llNone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String message) {
                LogUtils.showLong(message);
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        }, getActivity());
    }
}
