package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.CategoryFoodListAdapter;
import com.veldatia.food.model.Food;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One sort tab of FoodListActivity: the foods of a category kind/value (and sub value, -1 for
 * none) ordered by one nutrient key, ascending or descending (order 1 or 0), paged on scroll. A
 * tap opens the food's detail.
 */
public class FoodListFragment extends BaseFragment {
    private static final String ARG_KIND = "kind";
    private static final String ARG_VALUE = "value";
    private static final String ARG_SUB_VALUE = "sub_value";
    private static final String ARG_KEY = "key";
    private static final String ARG_ORDER = "order";

    private String mKind;
    private int mValue;
    private int mSubValue;
    private int mOrderBy;
    private int mOrderASC;
    private int mPage = 1;
    private boolean isLoading;
    private boolean hasMore = true;

    private ListView lvFoodList;
    private TextView tvNull;
    private final List<Food> mResultList = new ArrayList<>();
    private CategoryFoodListAdapter mAdapter;

    public static FoodListFragment newInstance(String kind, int value, int subValue, int key, int order) {
        FoodListFragment fragment = new FoodListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KIND, kind);
        args.putInt(ARG_VALUE, value);
        args.putInt(ARG_SUB_VALUE, subValue);
        args.putInt(ARG_KEY, key);
        args.putInt(ARG_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mKind = args.getString(ARG_KIND);
        mValue = args.getInt(ARG_VALUE);
        mSubValue = args.getInt(ARG_SUB_VALUE);
        mOrderBy = args.getInt(ARG_KEY);
        mOrderASC = args.getInt(ARG_ORDER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_list, container, false);
        lvFoodList = (ListView) view.findViewById(R.id.lv_food_list);
        tvNull = (TextView) view.findViewById(R.id.tv_null);
        mAdapter = new CategoryFoodListAdapter(getActivity(), mResultList);
        mAdapter.setOrderBy(mOrderBy);
        lvFoodList.setAdapter(mAdapter);
        lvFoodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                DetailInfoActivity.start(getActivity(), mResultList.get(position).code);
            }
        });
        lvFoodList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && hasMore && !isLoading) {
                    loadData();
                }
            }
        });
        loadData();
        return view;
    }

    /**
     * Called with the tab's new order (1 ascending, 0 descending) when its tab is tapped again;
     * the list restarts from page 1.
     */
    public void setOrderASC(int orderASC) {
        mOrderASC = orderASC;
        mPage = 1;
        hasMore = true;
        mResultList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            loadData();
        }
    }

    private String getUrl() {
        if (mSubValue == -1) {
            return String.format(Api.FOOD_LIST, mKind, mValue, mOrderBy, mPage, mOrderASC);
        }
        return String.format(Api.FOOD_LIST_SUB, mKind, mValue, mSubValue, mOrderBy, mPage, mOrderASC);
    }

    private void loadData() {
        isLoading = true;
        final int page = mPage;
        final int order = mOrderASC;
        BooheeClient.build("food").get(getUrl(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (page != mPage || order != mOrderASC || tvNull == null) {
                    return;
                }
                List<Food> foods = JSON.parseArray(object.optString("foods"), Food.class);
                if (foods != null && foods.size() > 0) {
                    mResultList.addAll(foods);
                    mAdapter.notifyDataSetChanged();
                    mPage++;
                } else {
                    hasMore = false;
                }
                tvNull.setVisibility(mResultList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void finish() {
                isLoading = false;
            }
        }, getActivity());
    }
}
