/*
 * Runs a text search for foods and shows the results as a paged list, then hands the chosen food
 * and an image path to PhotoProcessActivity. A search starts from the keyboard action or the
 * search button: clearData resets paging and bumps mSearchSeq, doSearch validates the text, and
 * searchFood requests one page through Api.getWholeSearch. refreshData fills mResultList, which
 * backs the adapter. Scrolling to the end of the list requests the next page through the scroll
 * listener, guarded by mPage and mCurrentPage. A response whose captured sequence number no longer
 * matches mSearchSeq is dropped.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.R;
import com.veldatia.food.adapter.PhotoFoodListAdapter;
import com.veldatia.food.camera.PhotoProcessActivity;
import com.veldatia.food.model.Food;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchDialogFragment extends BaseFragment {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.et_input)
    EditText etInput;
    @InjectView(R.id.bt_search)
    TextView btSearch;
    @InjectView(R.id.lv_food_list)
    ListView lvFoodList;
    @InjectView(R.id.tv_null)
    TextView tvNull;
    @InjectView(R.id.tv_next)
    TextView tvNext;
    @InjectView(R.id.tv_tips)
    TextView tvTips;

    private List<Food> mResultList = new ArrayList<>();
    private PhotoFoodListAdapter mFoodListAdapter;
    /**
     * Forwarded unchanged to PhotoProcessActivity; set by newInstance or setImagePath, or read
     * back from the arguments.
     */
    private String mPath;
    private static final String ARG_IMG_PATH = "img_path";
    /**
     * Bumped for every new search so that responses from an earlier query are ignored.
     */
    private int mSearchSeq = 0;

    /**
     * Next page to load; it grows only when a page returns items.
     */
    private int mPage = 1;
    /**
     * Page most recently requested; page loading continues only while mPage is greater than this.
     */
    private int mCurrentPage = 1;
    private int mLastindex = 0;
    private int mTotalcount = 0;
    /**
     * Trimmed text of the last search attempt, stored even when empty so that tapping next can
     * tell whether a search was tried.
     */
    private String mQueryString = "";
    private String mOrderASC = "desc";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the fragment is recreated the field is null again, so the path is restored from
        // the arguments bundle.
        if (mPath == null && getArguments() != null) {
            mPath = getArguments().getString(ARG_IMG_PATH);
        }
        View rootView = inflater.inflate(R.layout.fragment_search_dialog, container, false);
        // Fields are bound here, before onViewCreated's initView attaches listeners to them.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    private void initView() {
        lvFoodList.setOnScrollListener(onScrollListener);
        lvFoodList.setOnItemClickListener(onItemClickListener);
        etInput.setOnEditorActionListener(new SearchOnEditorActionListener());
    }

    /**
     * @param path image path
     */
    public void setImagePath(String path) {
        this.mPath = path;
    }

    public static SearchDialogFragment newInstance(String imgPath) {
        SearchDialogFragment fragment = new SearchDialogFragment();
        fragment.mPath = imgPath;
        // The path also goes into the arguments because only they survive the fragment being
        // recreated.
        Bundle args = new Bundle();
        args.putString(ARG_IMG_PATH, imgPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(SearchDialogFragment.this);
    }

    private class SearchOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action, whatever its actionId, starts a fresh search and is consumed by
            // returning true.
            clearData();
            doSearch();
            return true;
        }
    }

    @OnClick({R.id.iv_back, R.id.bt_search, R.id.tv_next})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getFragmentManager().popBackStack();
                KeyBoardUtils.closeKeyboard(getActivity(), etInput);
                break;
            case R.id.bt_search:
                clearData();
                doSearch();
                break;
            case R.id.tv_next:
                // The next button passes an empty food code with the typed query, and only after a
                // non-empty query was entered.
                if (!TextUtils.isEmpty(mQueryString)) {
                    nextStep("");
                } else {
                    LogUtils.showShort("请先尝试搜索食物哦~");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void doSearch() {
        mQueryString = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(mQueryString)) {
            LogUtils.showShort("请输入食物名称");
            return;
        }
        KeyBoardUtils.closeKeyboard(getActivity(), etInput);
        searchFood();
    }

    private void nextStep(String foodCode) {
        PhotoProcessActivity.startWithCode(getActivity(), mPath, foodCode, mQueryString);
    }

    private void clearData() {
        // Any request already in flight captured the old value, so its response will be ignored.
        // For example, a request sent with seq 3 returns after a new search has made it 4 and is
        // discarded.
        mSearchSeq++;
        mPage = 1;
        mCurrentPage = 1;
        mLastindex = 0;
        mTotalcount = 0;
        // The list is cleared in place because the adapter was built on this same list, so
        // notifying it redraws the list empty.
        mResultList.clear();
        if (null != mFoodListAdapter) {
            mFoodListAdapter.notifyDataSetChanged();
        }
    }

    private void searchFood() {
        String curString = "";
        try {
            // The query is URL-encoded before it goes to the API; UTF-8 always exists in Java, so
            // the catch only logs and skips the request.
            curString = URLEncoder.encode(mQueryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        tvNull.setVisibility(View.GONE);
        showLoading();
        // Captured per request and compared against the field when the response arrives.
        final int searchSeq = mSearchSeq;
        Api.getWholeSearch(curString, "", mCurrentPage, "", mOrderASC, "", "", getActivity(),
                new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject response) {
                        super.ok(response);
                        if (searchSeq != mSearchSeq) {
                            return;
                        }
                        try {
                            tvTips.setVisibility(View.GONE);
                            // The items array is parsed into foods; any parse or UI error is only
                            // printed, and the list is left as it was.
                            List<Food> foodList = FastJsonUtils.parseList(response.optString("items"), Food.class);
                            refreshData(foodList);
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

    private void refreshData(List<Food> arrayFoodList) {
        // The first page replaces the list and installs a new adapter; an empty first page hides
        // the list and shows the no-result view.
        if (mPage == 1) {
            if (null != arrayFoodList && arrayFoodList.size() > 0) {
                mResultList.clear();
                mResultList.addAll(arrayFoodList);
                mFoodListAdapter = new PhotoFoodListAdapter(getActivity(), mResultList);
                lvFoodList.setAdapter(mFoodListAdapter);
                lvFoodList.setVisibility(View.VISIBLE);
                tvNull.setVisibility(View.GONE);
                mFoodListAdapter.notifyDataSetChanged();
                mPage++;
            } else {
                lvFoodList.setVisibility(View.GONE);
                tvNull.setVisibility(View.VISIBLE);
            }
        } else {
            // Later pages append. An empty later page leaves mPage equal to mCurrentPage, which
            // stops further loads.
            if (null != arrayFoodList && arrayFoodList.size() > 0) {
                mResultList.addAll(arrayFoodList);
                mFoodListAdapter.notifyDataSetChanged();
                mPage++;
            }
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mResultList directly because the adapter is built on that list.
            PhotoProcessActivity.startWithCode(getActivity(), mPath, mResultList.get(position).code,
                    mResultList.get(position).name);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }

    };

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A next page loads when scrolling stops with the last item visible, the previous page
            // returned items (mPage > mCurrentPage), and the page number is at most 10. After page
            // 10 succeeds mPage becomes 11, so no request goes past page 10.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mTotalcount == mLastindex
                    && (mPage <= 10) && mPage > mCurrentPage) {
                mCurrentPage = mPage;
                searchFood();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 计算最后可见条目的索引
            mLastindex = firstVisibleItem + visibleItemCount;
            // Once the last item is visible mLastindex equals this count, for example 15 + 5 == 20
            // in a 20-item list, which is the scroll-end check above.
            mTotalcount = totalItemCount;
        }
    };
}
