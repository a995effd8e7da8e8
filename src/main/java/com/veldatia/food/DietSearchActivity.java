/*
 * Runs the food search screen. Typing into et_search shows a tip, and tapping the tip or an editor
 * action sends a paged search whose results fill lv_result, while a tab pager shows history,
 * favorite and upload lists. loadData requests the page in mPage, and refreshData fills or extends
 * mResultList and advances mPage. The scroll callbacks ask for the next page once the list is
 * scrolled to its end. EventBus events start searches and count added foods, the count shown in
 * the action bar, and tapping a result opens an AddDietFragment for that food's code.
 */
package com.veldatia.food;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.veldatia.food.adapter.ArrayPagerAdapter;
import com.veldatia.food.adapter.SearchListAdapter;
import com.veldatia.food.fragment.AddDietFragment;
import com.veldatia.food.fragment.DietFavoriteFragment;
import com.veldatia.food.fragment.DietHistoryFragment;
import com.veldatia.food.fragment.DietUploadFragment;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.model.event.SearchEvent;
import com.veldatia.food.model.event.SearchHistoryEvent;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;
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

public class DietSearchActivity extends SwipeBackActivity implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    //views
    @InjectView(R.id.et_search)
    EditText              et_search;
    @InjectView(R.id.iv_clear)
    ImageView             iv_clear;
    @InjectView(R.id.lv_result)
    ListView              lv_result;
    @InjectView(R.id.tv_null)
    TextView              tv_null;
    @InjectView(R.id.search_tip)
    TextView              tv_search_tip;
    @InjectView(R.id.ll_result)
    LinearLayout          ll_result;
    @InjectView(R.id.sliding_tabs)
    NormalPagerSlidingTabStrip mSlidingTab;
    @InjectView(R.id.viewpager)
    ViewPager             mViewPager;
    private TextView      tv_number;

    private ActionBar   mActionbar;
    private View        mCompleteView;
    //view pager fragments
    private DietHistoryFragment mHistoryFragment;
    private DietFavoriteFragment mFavoriteFragment;
    private DietUploadFragment mUploadFragment;

    //variables
    public  static final String RECORD_ON     = "RECORD_ON";
    /**
     * Joins saved search queries into one preference string, e.g. "a##b".
     */
    private static final String SEPARATOR     = "##";
    /**
     * Next page to request; set to 1 for each new query and raised by one only after a page
     * returns at least one item.
     */
    private              int    mPage         = 1;
    /**
     * Page last asked for by scrolling; more loads happen only while mPage is ahead of it, so
     * scrolling requests each page at most once per query.
     */
    private              int    mCurrentPage  = 1;
    /**
     * Filled by onScroll: the index just past the last visible row, and the row count; equal
     * values mean the list end is on screen.
     */
    private              int    mLastindex    = 0;
    private              int    mTotalcount   = 0;
    private              String record_on;
    private              String mQueryString;
    private List<String>             mHistoryList    = new ArrayList<>();
    private List<Food>               mResultList     = new ArrayList<>();
    private SearchListAdapter        mResultAdapter;
    private int                      mCount          = 0;
    private List<Fragment>           mContentFragments  = new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments added in initFragments.
     */
    private String[]                 mTitles         = new String[]{"最近搜过", "我的收藏", "我的上传"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_search);
        // Views must be injected before addListener and initViewPager use them, and record_on must
        // be read before initFragments passes it to the fragments.
        ButterKnife.inject(this);
        MobclickAgent.onEvent(mContext, "view_search");
        // Registered here and unregistered in onDestroy; the onEventMainThread methods receive the
        // events.
        EventBus.getDefault().register(this);
        record_on = getIntent().getStringExtra(RECORD_ON);
        addListener();
        initActionBar();
        initFragments();
        initViewPager();
    }

    private void initActionBar() {
        mActionbar = getActionBar();
        mActionbar.setTitle("饮食分析");
        mActionbar.setDisplayShowCustomEnabled(true);
        // The custom view sits at the end of the action bar and closes the screen when tapped; its
        // tv_number stays hidden until the first counted DietEvent.
        mCompleteView = LayoutInflater.from(activity).inflate(R
                .layout.view_add_food_complete, null);
        tv_number = (TextView) mCompleteView.findViewById(R.id.tv_number);
        tv_number.setVisibility(View.INVISIBLE);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = (Gravity.END | Gravity.CENTER_VERTICAL);
        mActionbar.setCustomView(mCompleteView, layoutParams);
        mCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void addListener() {
        lv_result.setOnItemClickListener(this);
        lv_result.setOnScrollListener(this);
        et_search.addTextChangedListener(new SearchTextWatcher());
        et_search.setOnEditorActionListener(new SearchOnEditorActionListener());
    }

    /**
     * init three fragments
     */
    private void initFragments() {
        mHistoryFragment = DietHistoryFragment.newInstance();
        mContentFragments.add(mHistoryFragment);

        mFavoriteFragment = DietFavoriteFragment.newInstance(record_on);
        mContentFragments.add(mFavoriteFragment);

        mUploadFragment = DietUploadFragment.newInstance(record_on);
        mContentFragments.add(mUploadFragment);
    }

    private void initViewPager() {
        // With three pages, a limit of 3 keeps every page attached while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(),
                mContentFragments, mTitles));
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Favorites and uploads load lazily, the first time their tab is selected; the
                // history tab at position 0 is not loaded from here.
                if (position == 1 && mFavoriteFragment.isFirstLoad()) {
                    mFavoriteFragment.loadFirst();
                } else if (position == 2 && mUploadFragment.isFirstLoad()) {
                    mUploadFragment.loadFirst();
                }
            }
        });
    }

    /**
     * 快速搜索，由搜索事件触发
     */
    private void doFastSearch(String tag) {
        // The SearchEvent handler sets mQueryString to tag first, so the response check and the
        // history save use this query. Setting the text fires SearchTextWatcher, and loadData then
        // hides the tip it shows.
        if (TextUtils.isEmpty(tag)) return;
        mPage = 1;
        mCurrentPage = 1;
        et_search.setText(tag);
        et_search.setSelection(tag.length());
        loadData(tag);
    }

    private void doSearch() {
        // A field holds the query, not a local, because refreshData saves it to history and the
        // scroll callback reloads it for later pages.
        mQueryString = et_search.getText().toString();
        if (!TextUtils.isEmpty(mQueryString)) {
            mPage = 1;
            mCurrentPage = 1;
            loadData(mQueryString);
        } else {
            LogUtils.showShort(getResources().getString(R.string.search_input_null));
        }
    }

    private void loadData(String query) {
        tv_search_tip.setVisibility(View.GONE);
        String q;
        try {
            // The query is URL-encoded as UTF-8 for the request; if encoding fails nothing is
            // sent.
            q = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        if (!TextUtils.isEmpty(q)) {
            SensorsUtils.app_food_foods_search("food_record");
            MobclickAgent.onEvent(mContext, "click_food_search");
            showLoading();
            // The request is sent for whatever mPage holds now. A response is dropped when the
            // page or the query has changed since it was sent.
            final int requestPage = mPage;
            final String requestQuery = query;
            Api.getWholeSearch(q, null, mPage, null, "desc", null, null, mContext, new
                    JsonCallback(this) {

                        @Override
                        public void ok(JSONObject obj) {
                            super.ok(obj);
                            // Example: a reply for "rice" arriving after the user searched "egg"
                            // finds mQueryString changed and is dropped. A page 2 reply arriving
                            // after a new search reset mPage to 1 is dropped too.
                            if (requestPage != mPage || !requestQuery.equals(mQueryString)) {
                                return;
                            }
                            try {
                                // Rows come from the response's "items" field; a parse failure is
                                // printed and leaves the list unchanged.
                                List<Food> list = JSON.parseArray(obj.optString("items"),
                                        Food.class);
                                refreshData(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void finish() {
                            dismissLoading();
                            KeyBoardUtils.closeKeyboard(DietSearchActivity.this.mContext, et_search);
                        }
                    });
        }
    }

    private void refreshData(List<Food> res) {
        ll_result.setVisibility(View.VISIBLE);
        // Page 1 replaces the list and builds a new adapter; later pages append to the same list.
        // mPage advances only when rows arrive, so an empty later page stops scroll loads because
        // mPage no longer exceeds mCurrentPage.
        if (mPage == 1) {
            if (res != null && res.size() > 0) {
                mResultList.clear();
                mResultList.addAll(res);
                // Only a first page with results is saved to history, so queries with no hits are
                // not remembered.
                saveSearchHistory(mQueryString);
                mResultAdapter = new SearchListAdapter(mContext, mResultList);
                lv_result.setAdapter(mResultAdapter);
                lv_result.setVisibility(View.VISIBLE);
                tv_null.setVisibility(View.GONE);
                mResultAdapter.notifyDataSetChanged();
                mPage++;
            } else {
                // An empty first page shows tv_null and leaves mPage at 1.
                lv_result.setVisibility(View.GONE);
                tv_null.setVisibility(View.VISIBLE);
            }
        } else {
            if (res != null && res.size() > 0) {
                mResultList.addAll(res);
                mResultAdapter.notifyDataSetChanged();
                mPage++;
            }
        }
    }

    private void saveSearchHistory(String q) {
        // History is kept oldest first and capped at 10. Example: "a##b" with q "a" becomes [a,
        // b], then [b], then [b, a], and is saved as "b##a".
        String history = PrefUtils.getDietSearchHistory();
        if (TextUtils.isEmpty(history)) {
            // The first entry is stored with a trailing separator; String.split drops the empty
            // trailing part, so the next read still sees one entry.
            PrefUtils.setDietSearchHistory(q + SEPARATOR);
        } else {
            String[] split = history.split(SEPARATOR);
            List<String> historyList = arrayToList(split);
            if (historyList.contains(q)) {
                historyList.remove(historyList.indexOf(q));
            }
            // When 10 entries are already kept, the oldest is dropped before q is added.
            if (historyList.size() >= 10) {
                historyList.remove(0);
            }
            historyList.add(q);
            PrefUtils.setDietSearchHistory(listToString(historyList));
        }
        EventBus.getDefault().post(new SearchHistoryEvent());
    }

    /**
     * Joins entries with the separator and cuts the last one, e.g. [b, a] gives "b##a"; a null or
     * empty list gives "".
     */
    private String listToString(List<String> historyList) {
        String str = "";
        if (historyList == null || historyList.size() == 0) {
            return str;
        }
        for (int i = 0; i < historyList.size(); i++) {
            str += historyList.get(i) + SEPARATOR;
        }
        return str.substring(0, str.lastIndexOf(SEPARATOR));
    }

    /**
     * Copies into an ArrayList so saveSearchHistory can remove and add entries; null or empty
     * input gives an empty list.
     */
    private List<String> arrayToList(String[] array) {
        List<String> list = new ArrayList<>();
        if (array == null || array.length == 0) return list;
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        return list;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_result:
                if (!isFinishing()) {
                    // position indexes mResultList, the list the adapter was built on.
                    // commitAllowingStateLoss avoids the exception a plain commit throws once the
                    // activity's state has been saved.
                    AddDietFragment df = AddDietFragment.newInstance(record_on, mResultList.get
                            (position).code);
                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    transaction.add(df, "addDietFragment");
                    transaction.commitAllowingStateLoss();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @OnClick({R.id.iv_back, R.id.iv_clear, R.id.search_tip})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Handles the three ids bound by the view injector; iv_back closes with the same exit
        // animation as onBackPressed.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(0, R.anim.anim_top_bottom);
                break;
            case R.id.search_tip:
                doSearch();
                break;
            case R.id.iv_clear:
                resetSearch();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void resetSearch() {
        // Clearing the text also fires SearchTextWatcher, which hides these views and the tip.
        et_search.setText("");
        lv_result.setVisibility(View.GONE);
        ll_result.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Example: after page 1 returns, mPage is 2 and mCurrentPage is 1. When the list stops
            // at its end (rows 10 to 19 of 20 visible, 10 + 10 = 20), page 2 is requested. The
            // mPage <= 10 check stops scroll loads once page 10 has been requested.
            if (mTotalcount == mLastindex && mPage <= 10 && mPage > mCurrentPage) {
                mCurrentPage = mPage;
                // load the next page
                loadData(mQueryString);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        mLastindex = firstVisibleItem + visibleItemCount;
        mTotalcount = totalItemCount;
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeyboard(mContext, et_search);
    }

    /**
     * context must be an Activity: the cast for the opening animation fails otherwise, after the
     * activity has already been started.
     */
    public static void start(Context context, String record_on) {
        Intent intent = new Intent(context, DietSearchActivity.class);
        intent.putExtra(RECORD_ON, record_on);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_bottom_top, R.anim
                .anim_top_bottom);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the screen closes with the same exit animation as the back button.
        finish();
        overridePendingTransition(0, R.anim.anim_top_bottom);
    }

    public void onEventMainThread(DietEvent event) {
        // Only edit type 1 is counted: the counter goes up and the search is cleared. 500 ms later
        // the field is focused and the soft keyboard shown again.
        if (event.getEditType() == 1) {
            mCount++;
            tv_number.setText(mCount + "");
            tv_number.setVisibility(View.VISIBLE);
            resetSearch();
            et_search.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_search.setFocusable(true);
                    et_search.setFocusableInTouchMode(true);
                    et_search.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) et_search.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_search, 0);
                }
            }, 500);
        }
    }

    public void onEventMainThread(SearchEvent event) {
        if (event == null) return;
        this.mQueryString = event.queryString;
        doFastSearch(event.queryString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHistoryList != null) {
            mHistoryList.clear();
        }
        if (mResultList != null) {
            mResultList.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    private class SearchOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action, whatever its actionId, runs the search and is consumed by
            // returning true.
            doSearch();
            return true;
        }
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text shows the tip with the text quoted and hides tv_null, leaving the
            // result list as it was. Empty text hides the tip, the clear button and the results.
            if (TextUtils.isEmpty(s.toString())) {
                iv_clear.setVisibility(View.GONE);
                ll_result.setVisibility(View.GONE);
                tv_search_tip.setVisibility(View.GONE);
                lv_result.setVisibility(View.GONE);
            } else {
                iv_clear.setVisibility(View.VISIBLE);
                ll_result.setVisibility(View.VISIBLE);
                tv_search_tip.setVisibility(View.VISIBLE);
                tv_search_tip.setText(String.format("搜索 “%s”", s.toString()));
                tv_null.setVisibility(View.GONE);
            }
        }
    }
}
