/*
 * Lets the user pick up to four suggested tags for a food code and reports the current selection
 * to a TagChangeListener. onViewCreated resolves the code, and initView sets up a horizontal strip
 * with PhotoTagAdapter over modelList. loadData fetches tag names into tagList, from which
 * initData builds fresh, unchosen TagModel entries. Tapping a tag flips its isChoose, unchecks the
 * clear-all checkbox and sends out the chosen names, while checking the checkbox unselects every
 * tag. modelList is shared by reference with the adapter, so it must be changed in place, not
 * reassigned.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.camera.TagChangeListener;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 标签选择fragment
 */
public class PhotoTagFragment extends BaseFragment {
    @InjectView(R.id.rv_tags)
    RecyclerView rvMain;
    @InjectView(R.id.cb_select)
    CheckBox cbSelect;
    @InjectView(R.id.tv_no_tags)
    TextView tvNoTags;
    @InjectView(R.id.ll_tag)
    LinearLayout llTag;

    private PhotoTagAdapter mAdapter;
    private List<String> tagList = new ArrayList<>();
    private List<TagModel> modelList = new ArrayList<>();
    private String mFoodCode;
    private TagChangeListener mListener;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_tag, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The field set by newInstance is kept, and the argument copy is used only when that field
        // is null, as after the system recreates the fragment.
        if (mFoodCode == null && getArguments() != null) {
            mFoodCode = getArguments().getString("code");
        }
        initView();
        loadData();
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        rvMain.setLayoutManager(manager);
        mAdapter = new PhotoTagAdapter(modelList);
        rvMain.setAdapter(mAdapter);
        // clearCheckBox calls setChecked(false), which also reaches this listener; with isChecked
        // false nothing is cleared, so unchecking never wipes the selection.
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 清除所有的标签
                if (isChecked && mAdapter != null) {
                    mAdapter.clearAllTag();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    private void loadData() {
        // A missing or empty code is sent as an empty string, so the request is never given null.
        String code = TextUtils.isEmpty(mFoodCode) ? "" : mFoodCode;
        Api.getFoodTags(code, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                List<String> tmpData = FastJsonUtils.parseList(object.optString("tags"),
                        String.class);
                // Tags replace the earlier contents of tagList, so a second load does not
                // duplicate them before initData rebuilds the models.
                if (tmpData != null && tmpData.size() > 0) {
                    tagList.clear();
                    tagList.addAll(tmpData);
                    tmpData.clear();
                    initData();
                } else if (llTag != null && tvNoTags != null) {
                    //隐藏标签显示无建议结果
                    llTag.setVisibility(View.GONE);
                    // This branch runs only for an empty or null tag list while the views still
                    // exist; any earlier tags stay in modelList behind the hidden container.
                    tvNoTags.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {
        // Every reload resets all selections, because each tag becomes a new TagModel with
        // isChoose false; the listener is not told, so it keeps the last selection it received
        // until the next tap.
        modelList.clear();
        for (String tag : tagList) {
            modelList.add(new TagModel(tag, false));
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setTagChangeListener(TagChangeListener listener) {
        mListener = listener;
    }

    public static PhotoTagFragment newInstance(String code) {
        PhotoTagFragment fragment = new PhotoTagFragment();
        fragment.mFoodCode = code;
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Forwards the chosen names to the listener; with no listener set, the selection lives only in
     * the models.
     */
    public void notifyTagChanged(List<String> tagList) {
        if (mListener != null) {
            mListener.onTagsChange(tagList);
        }
    }

    public void clearCheckBox() {
        cbSelect.setChecked(false);
    }

    /**
     * Holds one suggested tag and whether the user has chosen it; the adapter reads isChoose both
     * for styling and for the four-tag limit.
     */
    class TagModel {
        public String tagName;
        public boolean isChoose;

        public TagModel(String tag, boolean isChoose) {
            tagName = tag;
            this.isChoose = isChoose;
        }
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTag;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }
    }

    class PhotoTagAdapter extends RecyclerView.Adapter<TagViewHolder> {
        private List<TagModel> mTagList;

        public PhotoTagAdapter(List<TagModel> tagList) {
            mTagList = tagList;
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_tag, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            // item is final so the click listener below captures this position's model, and clicks
            // change that model directly.
            final TagModel item = mTagList.get(position);
            holder.tvTag.setText(item.tagName);
            // Chosen tags get the red text colour and background, and the others get the light
            // gray pair.
            if (item.isChoose) {
                holder.tvTag.setTextColor(getResources().getColor(R.color.global_red));
                holder.tvTag.setBackgroundResource(R.drawable.bg_item_food_tag_red_selector);
            } else {
                holder.tvTag.setTextColor(getResources().getColor(R.color.global_gray_light));
                holder.tvTag.setBackgroundResource(R.drawable.bg_item_food_tag_selector);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // A chosen tag can always be unchosen, and an unchosen one can be chosen only
                    // while fewer than four are chosen. Either change rebinds every row, unchecks
                    // the clear-all box and reports the new selection.
                    if (item.isChoose) {
                        // 可以点击取消
                        item.isChoose = !item.isChoose;
                        notifyDataSetChanged();
                        clearCheckBox();
                        refreshData();
                    } else {
                        // 已选标签未满4个时才可继续选择
                        if (isCanChoose()) {
                            item.isChoose = !item.isChoose;
                            notifyDataSetChanged();
                            clearCheckBox();
                            refreshData();
                        } else {
                            LogUtils.showShort("最多只能选择4个标签哦~");
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTagList.size();
        }

        /**
         * Collects the names of chosen tags in list order and hands them to notifyTagChanged; for
         * example, with tags A, B and C and only C chosen, the listener gets [C].
         */
        private void refreshData() {
            List<String> chooseTags = new ArrayList<>();
            for (TagModel model : mTagList) {
                if (model.isChoose) {
                    chooseTags.add(model.tagName);
                }
            }
            notifyTagChanged(chooseTags);
        }

        private boolean isCanChoose() {
            List<String> chooseTags = new ArrayList<>();
            for (TagModel model : mTagList) {
                if (model.isChoose) {
                    chooseTags.add(model.tagName);
                }
            }
            // With three tags chosen the size is 3, so a fourth is allowed; with four chosen, 4 <
            // 4 is false and the toast is shown instead.
            return chooseTags.size() < 4;
        }

        /**
         * Runs when the clear-all checkbox is checked: it unchooses every tag and reports an empty
         * list to the listener.
         */
        public void clearAllTag() {
            for (TagModel model : mTagList) {
                model.isChoose = false;
            }
            notifyDataSetChanged();
            refreshData();
        }
    }
}
