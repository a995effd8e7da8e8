/*
 * Shows a paged, sortable list of foods found by a text query or a food tag. Tapping a row opens
 * the food's details, or in "COMPARE_MODE" posts the food's code through EventBus and closes the
 * activity. Every filter change (sort type, direction toggle, recommend checkbox, tag) calls
 * clearData and then loadData, which requests mCurrentPage from Api.getWholeSearch and passes the
 * items to refreshData. clearData bumps mRequestId so that late responses are dropped, and the
 * scroll listener asks for more pages while mPage is ahead of mCurrentPage. Views are bound in
 * onCreateView and reset in onDestroyView, so the methods that touch views must run in between.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FoodListAdapter;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.FoodTag;
import com.veldatia.food.model.SortType;
import com.veldatia.food.model.event.AddCompareEvent;
import com.veldatia.food.model.event.UnitEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.view.FoodSortView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchFoodFragment extends BaseFragment {
    public static final String DEFAULT_CODE = "changjian";
    public static final String DEFAULT_NAME = "常见";
    @InjectView(R.id.lv_food_list)
    ListView        lvFoodList;
    @InjectView(R.id.rv_tag)
    RecyclerView    rvTag;
    @InjectView(R.id.tv_ingredient)
    TextView        tvIngredient;
    @InjectView(R.id.indicator)
    ImageView          indicator;
    @InjectView(R.id.rl_ingredient)
    RelativeLayout     rlIngredient;
    @InjectView(R.id.tb_food_sort)
    ToggleButton       sortBtn;
    @InjectView(R.id.rl_top)
    RelativeLayout     rlTop;
    @InjectView(R.id.food_sort_view)
    FoodSortView       foodSortView;
    @InjectView(R.id.tv_null)
    TextView           tvNull;
    @InjectView(R.id.cb_select)
    CheckBox           cbRecommend;
    private FoodListAdapter mFoodListAdapter;

    /**
     * The page number to move to after a successful load. refreshData increments it only when a
     * page brings items, so mPage > mCurrentPage means another page may be requested.
     */
    private int            mPage         = 1;
    /**
     * The page number sent with the current request; the scroll listener raises it to mPage before
     * calling loadData.
     */
    private int            mCurrentPage  = 1;
    /**
     * Set by onScroll to the index just past the last visible row and to the row count; when the
     * two are equal, the list is scrolled to the bottom.
     */
    private int            mLastindex    = 0;
    private int            mTotalcount   = 0;
    private List<Food>     mResultList   = new ArrayList<>();
    private String         mQueryString  = "";
    /**
     * The sort direction sent to the server: "asc" while sortBtn is checked, "desc" otherwise.
     */
    private String         mOrderASC     = "desc";
    /**
     * The code of the chosen SortType; it stays empty for the default entry.
     */
    private String         mOrderBy      = "";
    private Handler        mHandler      = new Handler();
    private String         mFoodTag      = "";
    private List<SortType> types         = new ArrayList<>();
    /**
     * "1" while the recommend checkbox is checked, empty otherwise; sent as a request filter.
     */
    private String         mHealthLight  = "";
    private String         mType         = "";
    private             String mMode               = "";
    /**
     * A generation counter. clearData increments it, and each loadData callback compares it with
     * the value captured at request time, so a response that arrives after a reset is ignored
     * instead of being mixed into the new list.
     */
    private int            mRequestId    = 0;

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In compare mode the chosen food's code goes out as an AddCompareEvent and the
            // activity closes. The position indexes mResultList directly, and that is the same
            // list the adapter shows.
            if (!TextUtils.isEmpty(mMode) && mMode.equals("COMPARE_MODE")) {
                SensorsUtils.app_food_search_comparison_ck();
                EventBus.getDefault().post(new AddCompareEvent(mResultList.get(position).code));
                getActivity().finish();
            } else {
                DetailInfoActivity.start(getActivity(), mResultList.get(position).code);
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };
    // Loads the next page once scrolling stops at the bottom, up to 10 pages
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Trace: once page 1 loads, mPage is 2 and mCurrentPage is 1. At the bottom,
            // mCurrentPage becomes 2 and page 2 is requested. If a page comes back empty, mPage is
            // not incremented, so it equals mCurrentPage and no further request follows. After
            // page 10 loads, mPage is 11 and the mPage <= 10 check ends paging.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && mTotalcount == mLastindex && mPage <= 10
                    && mPage > mCurrentPage) {
                mCurrentPage = mPage;
                loadData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            mLastindex = firstVisibleItem + visibleItemCount;
            mTotalcount = totalItemCount;

        }
    };

    /**
     * Each factory writes its arguments straight into the fields of a new instance, and the first
     * loadData from initView uses them.
     */
    public static SearchFoodFragment newInstanceWithSearch(String query) {
        SearchFoodFragment fragment = new SearchFoodFragment();
        fragment.mQueryString = query;
        return fragment;
    }

    public static SearchFoodFragment newInstanceWithTag(String foodTag) {
        SearchFoodFragment fragment = new SearchFoodFragment();
        fragment.mFoodTag = foodTag;
        return fragment;
    }

    public static SearchFoodFragment newInstanceWithSearchMode(String mode, String type, String query) {
        SearchFoodFragment fragment = new SearchFoodFragment();
        fragment.mMode = mode;
        fragment.mType = type;
        fragment.mQueryString = query;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_food, container, false);
        // Binding must happen here because onViewCreated reads the bound views through initView.
        // The EventBus registration made here is undone in onDestroyView.
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initSortType fetches the sort types asynchronously, so the first search from initView
        // runs with an empty mOrderBy.
        initSortType();
    }

    @OnClick({R.id.rl_ingredient })
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Opening the sort panel hides the empty-result text and turns the indicator to 180
        // degrees; closing it turns the indicator back to 0.
        switch (view.getId()) {
            case R.id.rl_ingredient:
                MobclickAgent.onEvent(getActivity(), "click_search_sort");
                if (foodSortView.isShowing()) {
                    foodSortView.dismiss();
                    indicator.animate().rotation(0f).setDuration(500).start();
                } else {
                    tvNull.setVisibility(View.GONE);
                    foodSortView.show();
                    indicator.animate().rotation(180f).setDuration(500).start();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * clearData runs first, so the new query gets a fresh mRequestId and starts again from page 1.
     */
    public void searchFood(String query) {
        clearData();
        mQueryString = query;
        loadData();
    }

    private void initSortType() {
        Api.getFoodSortType(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The server's list gets a leading entry with code DEFAULT_CODE and index 99, and
                // that entry is selected. A null or empty list leaves the sort view unset.
                types = FastJsonUtils.parseList(object.optString("types"), SortType.class);
                if (types != null && types.size() > 0) {
                    types.add(0, new SortType(DEFAULT_CODE, DEFAULT_NAME, 99));
                    foodSortView.setTypeList(types);
                    foodSortView.setSelectIndex(0);
                }
            }
        });
    }

    private void initView() {
        lvFoodList.setOnScrollListener(onScrollListener);
        lvFoodList.setOnItemClickListener(onItemClickListener);
        foodSortView.setOnSortClickListener(new FoodSortView.OnSortClickListener() {
            @Override
            public void onSortItemClick(SortType ingredient) {
                SensorsUtils.app_food_nutrition_order_view(ingredient.name);
                tvIngredient.setText(ingredient.name);
                mOrderBy = ingredient.code;
                // The default entry clears mOrderBy and shows the recommend checkbox. Any other
                // entry shows the direction toggle, hides the checkbox and clears the health-light
                // filter.
                if (ingredient.code.equals(DEFAULT_CODE)) {
                    mOrderBy = "";
                    sortBtn.setVisibility(View.GONE);
                    showCheckBox();
                } else {
                    mHealthLight = "";
                    // If the box was checked, unchecking it fires its own listener, which reloads
                    // at once. The delayed reload below then calls clearData again, so that
                    // earlier response fails the mRequestId check and is dropped.
                    cbRecommend.setChecked(false);
                    sortBtn.setVisibility(View.VISIBLE);
                    cbRecommend.setVisibility(View.GONE);
                }
                // The reload runs 500 ms later on the main thread. onDestroyView removes pending
                // callbacks so that this code cannot reach views that have been reset to null.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearData();
                        loadData();
                    }
                }, 500);

            }

            @Override
            public void onBottomClick() {
                indicator.animate().rotation(0f).setDuration(500).start();
            }
        });
        sortBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the direction throws away the loaded pages and requests page 1 again
                // with the new order.
                if (isChecked) {
                    mOrderASC = "asc";
                } else {
                    mOrderASC = "desc";
                }
                clearData();
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        cbRecommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mHealthLight = "1";
                } else {
                    mHealthLight = "";
                }
                SensorsUtils.app_food_foods_recommend_ck();
                if (foodSortView.isShowing()) {
                    foodSortView.dismiss();
                }
                clearData();
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        showCheckBox();
        loadData();

    }

    private void showCheckBox() {
        // INVISIBLE, unlike GONE, keeps the checkbox's space in the layout while it is hidden in
        // compare mode.
        if (!TextUtils.isEmpty(mMode) && mMode.equals("COMPARE_MODE")) {
            cbRecommend.setVisibility(View.INVISIBLE);
        } else {
            cbRecommend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every Java platform must support UTF-8, so the catch only satisfies the checked exception;
     * if it ever ran, no request would be made.
     */
    private void loadData() {
        String query;
        String foodTag;
        try {
            query = URLEncoder.encode(mQueryString, "UTF-8");
            foodTag = URLEncoder.encode(mFoodTag, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        tvNull.setVisibility(View.GONE);
        MobclickAgent.onEvent(getActivity(), "click_food_search");
        showLoading();
        // Captured so that ok can tell whether clearData ran between sending the request and
        // receiving the response.
        final int requestId = mRequestId;
        Api.getWholeSearch(query, foodTag, mCurrentPage, mOrderBy, mOrderASC, mType, mHealthLight,
                getActivity
                        (), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (requestId != mRequestId) {
                    return;
                }

                try {
                    FastJsonUtils.parseList(object
                            .optString("tags"), FoodTag.class);
                    List<Food> foods = FastJsonUtils.parseList(object.optString("items"), Food
                            .class);
                    // The query is saved to search history only when a response for the current
                    // request arrives. Any exception while parsing or refreshing is caught and
                    // printed.
                    PrefUtils.saveSearchHistory(mQueryString);
                    refreshData(foods);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });
    }

    /**
     * Shows a horizontal strip of tag chips only when there are tags and loaded results, and hides
     * it otherwise. A new adapter is built on each call, with mFoodTag as the highlighted tag.
     */
    private void refreshTags(List<FoodTag> tags) {
        if (tags == null || tags.size() == 0 || mResultList.size() == 0) {
            rvTag.setVisibility(View.GONE);
            return;
        }
        rvTag.setVisibility(View.VISIBLE);
        rvTag.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTag.setLayoutManager(mLayoutManager);
        TagAdapter mAdapter = new TagAdapter(tags, mFoodTag);
        rvTag.setAdapter(mAdapter);
    }

    private void refreshData(List<Food> list) {
        // mPage stays 1 until the first non-empty page arrives, so this branch chooses between
        // showing the empty message and building a fresh adapter.
        if (mPage == 1) {

            // An empty first page hides the list and shows tvNull: the no-suggestion text when the
            // recommend filter is on, the no-result text otherwise.
            if (list == null || list.size() <= 0) {
                lvFoodList.setVisibility(View.GONE);
                tvNull.setVisibility(View.VISIBLE);
                if (cbRecommend.isChecked())
                    tvNull.setText(getString(R.string.search_no_suggest));
                else
                    tvNull.setText(getString(R.string.search_no_result));
            } else {
                mResultList.clear();
                mResultList.addAll(list);
                /**
                 * 添加搜索列表,排序
                 */
                mFoodListAdapter = new FoodListAdapter(getActivity(), mResultList);
                // The adapter receives the index of the chosen sort type, not its code.
                mFoodListAdapter.setOrderBy(getOrderById(mOrderBy));

                if (!TextUtils.isEmpty(mMode) && mMode.equals("COMPARE_MODE")) {
                    mFoodListAdapter.setSearchType(mMode);
                }
                lvFoodList.setAdapter(mFoodListAdapter);
                lvFoodList.setVisibility(View.VISIBLE);
                tvNull.setVisibility(View.GONE);
                mFoodListAdapter.notifyDataSetChanged();
                mPage++;
            }
        } else {
            // Later pages are appended to the same list the adapter holds. An empty page leaves
            // mPage unchanged, which stops the scroll listener from requesting more.
            if (list != null && list.size() > 0) {
                mResultList.addAll(list);
                mFoodListAdapter.notifyDataSetChanged();
                mPage++;
            }
        }
    }

    /**
     * Returns the index of the SortType whose code equals code, or 1 when types is null or empty
     * or nothing matches. The default entry leaves mOrderBy empty, so its code "changjian" does
     * not match and the result is 1, unless some type has an empty code.
     */
    private int getOrderById(String code) {
        if (types == null || types.size() == 0)
            return 1;
        for (SortType sortType : types) {
            if (sortType.code.equals(code))
                return sortType.index;
        }
        return 1;
    }

    /**
     * Resets paging and scroll tracking to their initial values and empties mResultList in place,
     * so the adapter keeps its reference and shows an empty list. Incrementing mRequestId makes
     * any response still in flight be ignored.
     */
    private void clearData() {
        mPage = 1;
        mCurrentPage = 1;
        mLastindex = 0;
        mRequestId++;
        mTotalcount = 0;
        mResultList.clear();
        if (mFoodListAdapter != null) {
            mFoodListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * greenrobot EventBus delivers each posted UnitEvent to this method on the main thread. The
     * rows are redrawn from the current list without a new request.
     */
    public void onEventMainThread(UnitEvent u) {
        if (mFoodListAdapter != null) {
            mFoodListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending delayed reloads are removed, and the bus unregistered, before ButterKnife.reset
        // nulls the bound views, since either could otherwise reach those views.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }

    /**
     * Clears the tag and health-light filters without reloading directly, but unchecking a checked
     * box fires its listener, which does reload. cbRecommend must be bound, so call this only
     * while the view exists.
     */
    public void clearStatus() {
        mFoodTag = "";
        cbRecommend.setChecked(false);
        mHealthLight = "";
    }

    /**
     * Holds one tag row's container and label, looked up once per inflated view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlLayout;
        public TextView       tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            rlLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * Lists tags horizontally, highlights the one whose name equals the tag given at construction,
     * and restarts the search with a tag when it is tapped.
     */
    class TagAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<FoodTag> mTagList;
        private       String  mTag;

        public TagAdapter(List<FoodTag> tagList, String tag) {
            mTagList = tagList;
            mTag = tag;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_food_tag, parent, false);
            return new SearchFoodFragment.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            final FoodTag foodTag = mTagList.get(position);
            viewHolder.tvTag.setText(foodTag.name);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder
                    .rlLayout.getLayoutParams();

            // Only the last chip gets a 16 dp right margin. The others are set back to 0 because
            // recycled views keep the params they had before.
            if (position == mTagList.size() - 1) {
                lp.rightMargin = ViewUtils.dip2px(getActivity(), 16);
            } else {
                lp.rightMargin = 0;
            }

            // Because matching is by name, the highlighted chip is the one whose name equaled
            // mFoodTag when this adapter was built.
            if (mTag.equals(foodTag.name)) {
                viewHolder.tvTag.setTextColor(getResources().getColor(R.color.global_red));
                viewHolder.tvTag.setBackgroundResource(R.drawable.bg_item_food_tag_red_selector);
            } else {
                viewHolder.tvTag.setTextColor(getResources().getColor(R.color.global_gray_dark));
                viewHolder.tvTag.setBackgroundResource(R.drawable.bg_item_food_tag_selector);
            }

            viewHolder.tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MobclickAgent.onEvent(getActivity(), "click_search_tag");
                    // The tag is stored by name and takes effect in the next loadData, which
                    // clearData starts again from page 1.
                    mFoodTag = foodTag.name;
                    clearData();
                    loadData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mTagList.size();
        }
    }

}
