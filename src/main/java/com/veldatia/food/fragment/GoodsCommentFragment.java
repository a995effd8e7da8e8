/*
 * Shows a food's user comments in a bottom sheet dialog, loading one page at a time.
 * onCreateDialog inflates the layout, sets it as the dialog content, takes the sheet behaviour
 * from its parent, restores code from the arguments, and then calls initView. initView wires the
 * RecyclerView and requests page 1. Scrolling to the end requests the page held in mPage and
 * appends the results. onStart sets a tall peek height and collapses the sheet to it.
 */
package com.veldatia.food.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FoodCommentAdapter;
import com.veldatia.food.model.Comment;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsCommentFragment extends BottomSheetDialogFragment {

    private RecyclerView rvComment;
    private View rootView;
    private BottomSheetBehavior mBehavior;
    /**
     * Set through newInstance and also kept in the fragment arguments, so it is restored when
     * the fragment is recreated.
     */
    public String code;
    /**
     * mPage is the page the next request asks for. It starts at 1 and is advanced after each
     * response.
     */
    private int mPage = 1;
    private FoodCommentAdapter mAdapter;
    private List<Comment> mDataList = new ArrayList<>();


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        rootView = View.inflate(getContext(), R.layout.view_goods_comment, null);
        rvComment = (RecyclerView) rootView.findViewById(R.id.rv_comment);
        dialog.setContentView(rootView);

        // rootView has a parent only after setContentView has placed it in the sheet, so this line
        // must come after that call.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        // The code field set by newInstance is lost if the fragment is recreated, but the
        // arguments survive, so code is restored from them.
        if (code == null && getArguments() != null) {
            code = getArguments().getString("code");
        }
        initView();

        return dialog;
    }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(mLayoutManager);
        mAdapter = new FoodCommentAdapter(getActivity(), mDataList);
        rvComment.setAdapter(mAdapter);

        rvComment.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // false makes the loaded page add to the list instead of replacing it.
                getComment(false);
            }
        });
        getComment(true);

        ImageView ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                GoodsCommentFragment.this.getDialog().dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        TextView tvTitle = ((TextView) rootView.findViewById(R.id.tv_title));
        tvTitle.setText("用户评价");
    }

    /**
     * isFirst restarts at page 1, and the response then replaces the list instead of adding to it.
     */
    private void getComment(final boolean isFirst) {
        if (isFirst) {
            mPage = 1;
        }
        Api.getFoodComment(code, mPage, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                int total_pages = object.optInt("total_pages");
                // With total_pages 2, the page-1 response moves mPage to 2, the page-2 response
                // moves it to 3, and later responses leave it at 3.
                if (mPage <= total_pages) {
                    mPage = mPage + 1;
                }
                String comments = object.optString("comments");
                // A missing or empty "comments" value, or an empty array, leaves the list and its
                // visibility unchanged.
                if (!TextUtils.isEmpty(comments)) {
                    List<Comment> temData = JSONArray.parseArray(comments, Comment.class);
                    if (temData != null && temData.size() > 0) {
                        // The list is made visible only once at least one comment has arrived.
                        rvComment.setVisibility(View.VISIBLE);
                        if (isFirst) {
                            mDataList.clear();
                        }
                        mDataList.addAll(temData);
                        // addAll has already copied the references into mDataList, so clearing the
                        // temporary list does not affect the shown data.
                        temData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBehavior was set in onCreateDialog, which runs before onStart. The peek height is the
        // screen height minus ViewUtils.dip2px of 68, so the collapsed sheet covers almost the
        // whole screen.
        mBehavior.setPeekHeight(ViewUtils.getScreenHeight(getActivity()) - ViewUtils.dip2px(getActivity(), 68));
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * code is stored both in the field and in the arguments, so it is still there after the
     * fragment is recreated.
     */
    public static GoodsCommentFragment newInstance(String foodCode) {
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        fragment.code = foodCode;
        Bundle args = new Bundle();
        args.putString("code", foodCode);
        fragment.setArguments(args);
        return fragment;
    }
}
