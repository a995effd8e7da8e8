/*
 * Lists photo messages for one category in a vertical RecyclerView and reloads them from the
 * server when the change button is tapped. The category id comes from newInstance and is read back
 * from the arguments in onViewCreated, before initView attaches an adapter over mDetailList.
 * loadData fetches the list through Api and refills mDetailList in place. The adapter holds that
 * same list, so it only needs a change notice.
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.R;
import com.veldatia.food.adapter.PhotoMessageAdapter;
import com.veldatia.food.model.PhotoMessage;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoMessageFragment extends BaseFragment {
    @InjectView(R.id.rv_main)
    RecyclerView rvMain;

    // 通过分类id拿到分类的数据
    private int mCategoryId;
    private List<PhotoMessage> mDetailList = new ArrayList<>();
    private PhotoMessageAdapter mAdapter;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_message, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle args = getArguments();
        if (args != null) {
            // The field is passed as the default, so a missing key leaves whatever value
            // newInstance set.
            mCategoryId = args.getInt(ARG_CATEGORY_ID, mCategoryId);
        }
        initView();
        loadData();
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rvMain.setLayoutManager(manager);
        mAdapter = new PhotoMessageAdapter(mDetailList, getActivity());
        rvMain.setAdapter(mAdapter);
    }

    private void loadData() {
        Api.getPhotoMessageList(mCategoryId, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                List<PhotoMessage> tmpData = JSONArray.parseArray(object.optString("items"), PhotoMessage.class);
                // An empty result leaves the previous list on screen, while a non-empty one
                // replaces it wholesale, so repeated taps on the change button never stack
                // results.
                if (tmpData != null && tmpData.size() > 0) {
                    mDetailList.clear();
                    mDetailList.addAll(tmpData);
                    // tmpData is emptied only after addAll has copied its elements into
                    // mDetailList.
                    tmpData.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private static final String ARG_CATEGORY_ID = "category_id";

    /**
     * The category id is kept in the arguments as well, so it survives recreation.
     */
    public static PhotoMessageFragment newInstance(int categoryId) {
        PhotoMessageFragment photoMessageFragment = new PhotoMessageFragment();
        photoMessageFragment.mCategoryId = categoryId;
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        photoMessageFragment.setArguments(args);
        return photoMessageFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.bt_change)
    public void onClick() {
        loadData();
    }
}
