/*
 * Shows card templates in a horizontal strip that pages in more from the server as the user
 * scrolls. onViewCreated builds the adapter over the shared templates list and starts a first
 * load, and the scroll listener triggers later loads that append to it. mPage holds the next page
 * to request. After the first page arrives, its first template is offered to the listener as the
 * default.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.R;
import com.veldatia.food.adapter.TemplateAdapter;
import com.veldatia.food.camera.TemplateChangeListener;
import com.veldatia.food.model.PhotoTemplate;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoTemplateFragment extends BaseFragment {
    @InjectView(R.id.rv_main)
    RecyclerView rvMain;

    private List<PhotoTemplate> templates = new ArrayList<>();
    private TemplateAdapter mAdapter;
    private TemplateChangeListener mListener;
    /**
     * Pages start at 1, and loadData(true) resets mPage to this value.
     */
    private int mPage = 1;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_templet, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        initView();
        loadData(true);
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        rvMain.setLayoutManager(manager);
        // The adapter gets mListener's value when it is constructed, so a listener set after
        // onViewCreated does not reach it; the default-template callback below reads the field
        // only when the response arrives.
        mAdapter = new TemplateAdapter(templates, mListener);
        rvMain.setAdapter(mAdapter);
        rvMain.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    private void loadData(final boolean isFirst) {
        // A first load restarts at page 1 and drops earlier templates before sending the request.
        if (isFirst) {
            mPage = 1;
            templates.clear();
        }
        Api.getFoodCardTemplates(mPage, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                int total_pages = object.optInt("total_pages");
                // Example: with total_pages 3, the responses for pages 1, 2 and 3 move mPage to 2,
                // 3 and 4; at 4 the check fails, so later loads ask for page 4 again. A missing
                // total_pages reads as 0 and leaves mPage at 1.
                if (mPage <= total_pages) {
                    mPage++;
                }
                List<PhotoTemplate> tmpData = JSONArray.parseArray(object.optString("items"), PhotoTemplate.class);
                if (tmpData != null && tmpData.size() > 0) {
                    templates.addAll(tmpData);
                    tmpData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // Only a first load announces the default, and only when at least one template
                // exists, so paging never changes the default.
                if (isFirst && templates.size() > 0 && mListener != null) {
                    mListener.onDefaultTemplateLoad(templates.get(0));
                }
            }
        });
    }

    public void setTemplateListener(TemplateChangeListener listener) {
        mListener = listener;
    }

    public static PhotoTemplateFragment newInstance() {
        return new PhotoTemplateFragment();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
