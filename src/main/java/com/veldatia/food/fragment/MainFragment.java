/*
 * Shows the home screen: a feed list whose header holds an auto-rotating banner pager and whose
 * footer holds a loading spinner. onViewCreated binds the views, builds the list, header and
 * footer, then asks for banners and the first feed page. Later pages are asked for from the list's
 * bottom-scroll callback and appended by initFeeds, which moves mPage against the server's
 * total_pages. Pull-to-refresh, the no-network panel and two bus events restart from page one, and
 * network callbacks check the bound fields for null because onDestroyView clears them.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.R;
import com.veldatia.food.ScannerCompareActivity;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.adapter.HomeFeedAdapter;
import com.veldatia.food.adapter.HomeImagePagerAdapter;
import com.veldatia.food.model.HomeFeed;
import com.veldatia.food.model.HomeSlider;
import com.veldatia.food.model.event.SwitchModeEvent;
import com.veldatia.food.model.event.TabClickEvent;
import com.veldatia.food.model.event.TabDoubleClickEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.TransformManager;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.MaterialHeader;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;
import com.veldatia.food.widgets.rcv.OnRcvScrollListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.inject in onCreateView and set to null by ButterKnife.reset in
     * onDestroyView, so code that runs after the view is gone must check them.
     */
    @InjectView(R.id.rv_main)
    RecyclerView rvMain;
    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    @InjectView(R.id.rl_no_network)
    RelativeLayout rlNoNetwork;

    /**
     * One layout manager is set on rvMain and handed to every new adapter wrapper that initFeeds
     * builds.
     */
    private RecyclerView.LayoutManager manager;
    private View headerView;
    private ExRcvAdapterWrapper adapterWrapper;
    private HomeFeedAdapter categoryAdapter;

    /**
     * mPage is the next page to request, starting at 1 and raised by initFeeds after each page is
     * added; totalPage stays 0 until a response gives total_pages, and 0 or less means no known
     * limit.
     */
    private int mPage = 1;
    private int totalPage = 0;
    /** True while a feed request is on its way, so the bottom of the list asks for no page twice. */
    private boolean isLoading;

    private List<HomeSlider> homeSliders = new ArrayList<>();
    private List<HomeFeed> homeFeeds = new ArrayList<>();

    private ViewPager viewPager;
    private LinePageIndicator indicator;

    /**
     * Built with the fragment, this Handler posts the banner rotation to the main thread.
     */
    private Handler handler = new Handler();
    private int mCurrentItem = 0;
    private View bottomView;
    private MaterialHeader materialHeader;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The bound fields must exist before onViewCreated, because initView uses them at once.
        ButterKnife.inject(this, view);
        return view;
    }


    @OnClick({R.id.tv_search, R.id.iv_scan, R.id.rl_no_network})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                SearchActivity.start(getActivity());
                break;
            case R.id.iv_scan:
                // The scanner result comes back with this request code.
                ScannerCompareActivity.startScannerForResult(getActivity(), ScannerCompareActivity.REQUEST_CODE);
                break;
            case R.id.rl_no_network:
                // Retries from page one after a failed request has shown this panel.
                loadFeedData(true);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enables the onEventMainThread handlers below; onDestroyView unregisters, keeping one
        // registration per view.
        EventBus.getDefault().register(this);
        initView();
        // initTop and initBottom must run before any feed arrives, since initFeeds attaches
        // headerView and bottomView to each new wrapper.
        initTop();
        initBottom();

        loadBannerData();
        loadFeedData(true);

    }

    private void loadFeedData(boolean isFirst) {
        if (isFirst) {
            // Starting over resets to page 1; the spinner is set through post, and the null check
            // covers the view being reset before that post runs.
            mPage = 1;
            srlRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if (srlRefresh != null) {
                        srlRefresh.setRefreshing(true);
                    }
                }
            });

        }
        // Sends a request only while the page is within the known total or no total is known yet:
        // with totalPage 3 and mPage 4 nothing is sent.
        if (totalPage <= 0 || mPage <= totalPage) {
            isLoading = true;
            Api.getHomeFeeds(getActivity(), new JsonCallback(getActivity()) {

                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    // The injected views are gone when the answer comes after onDestroyView.
                    if (rvMain == null) return;
                    try {
                        // optInt gives 0 when total_pages is missing, which leaves paging
                        // unbounded.
                        totalPage = object.optInt("total_pages");
                        List<HomeFeed> tmpData = FastJsonUtils.parseList(
                                object.getString("feeds"), HomeFeed.class);
                        // An empty page changes neither the list nor the no-network panel.
                        if (tmpData.size() > 0) {
                            initFeeds(tmpData);
                            rlNoNetwork.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void finish() {
                    super.finish();
                    // Clearing isLoading here lets onBottom ask for the next page again, and both
                    // spinners stop.
                    isLoading = false;
                    if (srlRefresh != null) {
                        srlRefresh.setRefreshing(false);
                    }
                    if (materialHeader != null) {
                        materialHeader.stop();
                    }
                }

                @Override
                public void fail(String message) {
                    super.fail(message);
                    if (rlNoNetwork != null) {
                        rlNoNetwork.setVisibility(View.VISIBLE);
                    }
                }
            }, mPage);
        }
    }

    private void initFeeds(List<HomeFeed> feedList) {
        if (feedList == null || feedList.size() == 0) return;
        if (totalPage <= 0 || mPage <= totalPage) {
            // Page 1 builds a new adapter and wrapper so a refresh drops old items; later pages
            // append to the same homeFeeds list the adapter holds and only notify.
            if (mPage == 1) {
                homeFeeds.clear();
                homeFeeds.addAll(feedList);
                categoryAdapter = new HomeFeedAdapter(getActivity(), homeFeeds);
                adapterWrapper = new ExRcvAdapterWrapper(categoryAdapter, manager);
                adapterWrapper.setHeaderView(headerView);
                adapterWrapper.setFooterView(bottomView);
                rvMain.setAdapter(adapterWrapper);
                mPage++;
                // Example: with totalPage 3, the third page raises mPage to 4, which is past 3, so
                // the footer spinner is removed and no further page is asked for.
                if (totalPage > 0 && mPage > totalPage) {
                    adapterWrapper.removeFooterView();
                }
                adapterWrapper.notifyDataSetChanged();
            } else {
                homeFeeds.addAll(feedList);
                mPage++;
                if (totalPage > 0 && mPage > totalPage) {
                    adapterWrapper.removeFooterView();
                }
                adapterWrapper.notifyDataSetChanged();
            }
        }
    }

    private void loadBannerData() {
        Api.getHomeBanners(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (rvMain == null) return;
                try {
                    // The list is replaced, not extended; a JSONException leaves the previous list
                    // in place.
                    homeSliders = FastJsonUtils.parseList(object.getString("banners"), HomeSlider.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (homeSliders.size() > 0) {
                    initSliders();
                }
            }

            @Override
            public void finish() {
                super.finish();
            }
        });
    }

    private void initSliders() {
        HomeImagePagerAdapter adapter = new HomeImagePagerAdapter(getChildFragmentManager(), homeSliders);
        viewPager.setAdapter(adapter);
        // Each banner load picks a fresh page transformer.
        viewPager.setPageTransformer(true, TransformManager.getRandomTransform());
        indicator.setViewPager(viewPager);
        ViewUtils.setViewScaleHeight(getActivity(), viewPager, 125, 70);
        // While a finger moves over the pager, pull-to-refresh is disabled so the horizontal drag
        // is not taken as a refresh; it is enabled again on up or cancel, and returning false lets
        // the pager handle the touch.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        srlRefresh.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        srlRefresh.setEnabled(false);
                        break;
                }
                return false;
            }
        });
        startPlayHomeImage();
    }

    /**
     * Shows slide mCurrentItem, then reposts itself every 5000 ms; with three slides it shows 0,
     * 1, 2, then 3 exceeds 2 and it wraps to 0.
     */
    private Runnable mHomeImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (homeSliders == null || homeSliders.size() == 0) return;
            if (mCurrentItem > homeSliders.size() - 1) {
                mCurrentItem = 0;
            }
            viewPager.setCurrentItem(mCurrentItem, true);
            indicator.setCurrentItem(mCurrentItem);
            mCurrentItem++;
            handler.postDelayed(mHomeImageRunnable, 5000);
        }
    };

    private void startPlayHomeImage() {
        // Removing pending runs first keeps onResume and initSliders from starting two loops; a
        // single slide hides the indicator and is not rotated.
        handler.removeCallbacks(mHomeImageRunnable);
        if (homeSliders.size() > 1) {
            mCurrentItem = 0;
            indicator.setVisibility(View.VISIBLE);
            handler.post(mHomeImageRunnable);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startPlayHomeImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the rotation while the fragment is paused; onResume starts it again from slide 0.
        handler.removeCallbacks(mHomeImageRunnable);
    }

    private void initTop() {
        // Inflated without a parent because the adapter wrapper places it as the list header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_food_top, null);
        viewPager = (ViewPager) headerView.findViewById(R.id.view_pager);
        indicator = (LinePageIndicator) headerView.findViewById(R.id.indicator);
    }

    private void initBottom() {
        bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_food_bottom, null);
        materialHeader = (MaterialHeader) bottomView.findViewById(R.id.mh_bottom);
        materialHeader.setColorSchemeResources(R.color.global_red);
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvMain.setLayoutManager(manager);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onBottom() {
                // Pages come from here: the footer is shown and its spinner started before the
                // request, and finish stops it.
                if (materialHeader == null || bottomView == null) return;
                // Loads the next page only while pages remain and none is on its way; once mPage
                // passes totalPage, scrolling to the bottom does nothing.
                if (!isLoading && (totalPage <= 0 || mPage <= totalPage)) {
                    bottomView.setVisibility(View.VISIBLE);
                    materialHeader.start();
                    loadFeedData(false);
                }
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }
        });

        // Pull-to-refresh reloads both the first feed page and the banners.
        srlRefresh.setColorSchemeResources(R.color.global_red);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Logs an analytics event for each pull-to-refresh.
                MobclickAgent.onEvent(getActivity(), "refresh_homepage");
                loadFeedData(true);

                loadBannerData();
            }
        });
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * A tab click scrolls the list back to the top if the view still exists.
     */
    public void onEventMainThread(TabClickEvent clickEvent) {
        if (rvMain != null) {
            rvMain.smoothScrollToPosition(0);
        }
    }

    /**
     * A mode switch reloads the first feed page and the banners, as pull-to-refresh does.
     */
    public void onEventMainThread(SwitchModeEvent modeEvent) {
        loadFeedData(true);

        loadBannerData();
    }

    public void onEventMainThread(TabDoubleClickEvent clickEvent) {
        // A double-click is ignored while a refresh is already showing, so page one is not
        // requested twice at once.
        if (isDetached() || srlRefresh.isRefreshing()) return;
        loadFeedData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in onViewCreated, so a recreated view registers
        // once again.
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }
}
