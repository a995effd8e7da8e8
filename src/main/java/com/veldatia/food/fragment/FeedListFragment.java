/*
 * Shows one category's feed in a RecyclerView, paged from the server, with pull-to-refresh and a
 * loading footer for the next page. Nothing loads until the host calls loadFirst. loadFeedData
 * then requests page mPage; a matching first-page response picks the layout from the first item's
 * content type and calls initView to attach that layout and the listeners, and initFeeds builds
 * the adapter. Later pages are requested from onBottom and appended by initFeeds, which advances
 * mPage and drops the footer once past the last page. A failed request shows the no-network panel,
 * and tapping it restarts from page 1.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FeedListAdapter;
import com.veldatia.food.adapter.OnFeedClickListener;
import com.veldatia.food.model.FeedNews;
import com.veldatia.food.model.event.PhotoDeleteEvent;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.view.MaterialHeader;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;
import com.veldatia.food.widgets.rcv.OnRcvScrollListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedListFragment extends BaseFragment {

    @InjectView(R.id.rv_main)          RecyclerView      rvMain;
    @InjectView(R.id.srl_refresh)      SwipeRefreshLayout srlRefresh;
    @InjectView(R.id.rl_no_network)    RelativeLayout    rlNoNetwork;

    /**
     * Next page to request, starting at 1; initFeeds raises it after each page it accepts.
     */
    private int     mPage      = 1;
    /**
     * Page count from the last response; it stays 0 until one arrives, and the guard in
     * loadFeedData treats 0 as unknown.
     */
    private int     totalPage  = 0;
    private int     mCategoryId;
    /**
     * Footer view holding materialHeader; it is inflated once in initBottom and given to each new
     * adapter wrapper.
     */
    private View    bottomView;
    private MaterialHeader      materialHeader;
    private FeedListAdapter     feedListAdapter;
    private ExRcvAdapterWrapper adapterWrapper;
    /**
     * Chosen in the first-page response; null until then, and replaced on every later first-page
     * load.
     */
    private RecyclerView.LayoutManager manager;

    private List<FeedNews> feedNewsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The field's own value is the default, so a fragment made through newInstance keeps
            // its id even when the key is missing.
            mCategoryId = getArguments().getInt("category_id", mCategoryId);
        }
        View view = inflater.inflate(R.layout.fragment_feed_list, container, false);
        ButterKnife.inject(this, view);
        // Registered per view and unregistered in onDestroyView, so events reach only a fragment
        // whose view is live.
        EventBus.getDefault().register(this);
        return view;
    }

    @OnClick({R.id.rl_no_network})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_no_network:
                // Tapping the no-network panel restarts from page 1.
                loadFeedData(true);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Only the footer is prepared here; the list itself waits for loadFirst.
        initBottom();
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        rvMain.setLayoutManager(manager);
        rvMain.setItemAnimator(new DefaultItemAnimator());
        rvMain.clearOnScrollListeners();
        rvMain.addOnScrollListener(new OnRcvScrollListener() {

            @Override
            public void onScrollUp() {}

            @Override
            public void onScrollDown() {}

            @Override
            public void onBottom() {
                // Load-more needs the footer ready, a page still left, and no tap within the
                // window checked by ViewUtils.isFastDoubleClick. Example: with totalPage 3 and
                // pages 1 to 3 accepted, mPage is 4, so bottom scrolls no longer send requests.
                if (materialHeader != null && bottomView != null && mPage <= totalPage && !ViewUtils
                        .isFastDoubleClick()) {
                    bottomView.setVisibility(View.VISIBLE);
                    // The spinner started here is stopped in finish, whatever the outcome of the
                    // request.
                    materialHeader.start();
                    loadFeedData(false);
                }
            }

            @Override
            public void onScrolled(int dx, int dy) {}

        });
        srlRefresh.setColorSchemeResources(R.color.global_red);
        // This listener exists only once a first page has arrived, because initView runs from that
        // response.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFeedData(true);
            }
        });
    }

    private void initBottom() {
        // Inflated with no parent; ExRcvAdapterWrapper attaches it as the list footer.
        bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_food_bottom, null);
        materialHeader = (MaterialHeader) bottomView.findViewById(R.id.mh_bottom);
        materialHeader.setColorSchemeResources(R.color.global_red);
    }

    private void loadFeedData(final boolean isFirst) {

        if (isFirst) {
            // totalPage is left as it is, yet page 1 still passes the guard below: 1 <= totalPage
            // when totalPage is at least 1, and totalPage <= 0 otherwise.
            mPage = 1;
        }

        // For later pages, the guard blocks a request once mPage has passed the last known page.
        if (totalPage <= 0 || mPage <= totalPage) {
            Api.getCategoryFeed(mPage, mCategoryId, getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    try {
                        // totalPage is updated even when the page check below drops the response.
                        totalPage = object.optInt("total_pages");
                        int page = object.optInt("page");
                        // A response for any page other than the one now expected is dropped,
                        // which discards late replies after a refresh.
                        if (page == mPage) {
                            List<FeedNews> tmpData = FastJsonUtils.parseList(object.getString("feeds"), FeedNews.class);

                            if (isFirst && tmpData.size() > 0) {
                                // Photo and goods feeds use a two-column staggered grid, and any
                                // other first item gives a single vertical list. The whole page
                                // follows the type of its first item.
                                if (tmpData.get(0).content_type == FeedListAdapter.FEED_PHOTO
                                        || tmpData.get(0).content_type == FeedListAdapter.FEED_GOODS) {
                                    manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                } else {
                                    manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                }
                                // initView runs on every first-page load; it clears earlier
                                // scroll listeners before adding one to rvMain.
                                initView();
                            }

                            // An empty page changes neither the list nor the no-network panel.
                            if (tmpData.size() > 0) {
                                initFeeds(tmpData);
                                rlNoNetwork.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void finish() {
                    super.finish();
                    // View fields can be null here if the view was destroyed while the request
                    // ran.
                    if (srlRefresh != null) {
                        srlRefresh.setRefreshing(false);
                    }
                    if (materialHeader != null) {
                        materialHeader.stop();
                    }
                }

                @Override
                public void fail(String message) {
                    // The panel stays visible until a later non-empty response hides it.
                    super.fail(message);
                    if (rlNoNetwork != null) {
                        rlNoNetwork.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void initFeeds(List<FeedNews> data) {
        // If the server reports zero pages, nothing is shown, because mPage 1 is then above
        // totalPage.
        if (data != null && data.size() != 0 && mPage <= totalPage) {
            // mPage 1 means a first page: the list content is replaced, and a new adapter and
            // wrapper are built around it with the current manager.
            if (mPage == 1) {
                feedNewsList.clear();
                feedNewsList.addAll(data);
                feedListAdapter = new FeedListAdapter(getActivity(), feedNewsList);
                feedListAdapter.setFeedClickListener(new OnFeedClickListener() {
                    @Override
                    public void onFeedClick(RecyclerView.ViewHolder holder, View v, FeedNews feedNews) {
                        // Text and image cards open the article detail, photo cards open the photo
                        // detail, and goods cards open their link; every branch except goods also
                        // sends its own analytics events.
                        if (holder instanceof FeedListAdapter.NormalViewHolder
                                || holder instanceof FeedListAdapter.ImageViewHolder
                                || holder instanceof FeedListAdapter
                                .BigImageViewHolder) {
                            SensorsUtils.app_food_item_ck("tips");
                            MobclickAgent.onEvent(getActivity(),
                                    "click_homepage_feed_v2_3");
                            FeedDetailActivity.start(getActivity(), feedNews.item_id, feedNews.type,
                                    feedNews.link);
                        } else if (holder instanceof FeedListAdapter.PhotoViewHolder) {
                            SensorsUtils.app_food_item_ck("selection_picture");
                            MobclickAgent.onEvent(getActivity(),
                                    "click_home_food_card_v2_3");
                            PhotoDetailActivity.start(getActivity(), String.valueOf(feedNews.item_id),
                                    false);
                        } else if (holder instanceof FeedListAdapter.GoodsViewHolder) {
                            // Web links open in the in-app browser; any other link is passed to
                            // BooHeeScheme.handleScheme.
                            if (feedNews.link.startsWith("http://") || feedNews.link.startsWith("https://")) {
                                BrowserActivity.start(getActivity(), feedNews.link);
                            } else {
                                BooHeeScheme.handleScheme(getActivity(), feedNews.link);
                            }
                        }
                    }
                });
                adapterWrapper = new ExRcvAdapterWrapper(feedListAdapter, manager);
                adapterWrapper.setFooterView(bottomView);
                try {
                    rvMain.setAdapter(adapterWrapper);
                } catch (Exception ignored) {
                }
                // Example: with totalPage 1, after page 1 mPage becomes 2, which is above
                // totalPage, so the footer is removed at once.
                mPage++;
                if (mPage > totalPage) {
                    adapterWrapper.removeFooterView();
                }
                adapterWrapper.notifyDataSetChanged();
            } else {
                // Later pages are appended to the same list the adapter holds, so notifying the
                // wrapper is enough to show them.
                feedNewsList.addAll(data);
                mPage++;
                if (mPage > totalPage) {
                    adapterWrapper.removeFooterView();
                }
                adapterWrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadFirst() {
        // BaseFragment's loadFirst runs first. FeedFragment calls this at once for page 0, and for
        // each other page on its first selection.
        super.loadFirst();
        loadFeedData(true);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PhotoDeleteEvent photoDeleteEvent) {
        // Only a feed whose first item is a photo reloads; other categories ignore photo
        // deletions.
        if (feedNewsList != null && feedNewsList.size() > 0 && feedNewsList.get(0).content_type == FeedListAdapter.FEED_PHOTO) {
            loadFeedData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    public static FeedListFragment newInstance(int categoryId) {
        FeedListFragment feedListFragment = new FeedListFragment();
        // The category id is also kept in arguments, so it survives if the system recreates the
        // fragment.
        feedListFragment.mCategoryId = categoryId;
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        feedListFragment.setArguments(args);
        return feedListFragment;
    }
}
