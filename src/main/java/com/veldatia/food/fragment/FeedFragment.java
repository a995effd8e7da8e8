/*
 * Hosts the feed screen as tabs, one page per news category fetched from the server. After the
 * view is made, loadCategoryTitle requests the categories. Its callback calls initLayout, which
 * creates a FeedListFragment for each category id, puts them in a pager, links the tab strip to
 * the pager and starts loading the first page. Every other page loads its data only when it is
 * first selected, through loadFirst. The header's search text and scan icon open the search and
 * scanner screens.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.R;
import com.veldatia.food.ScannerCompareActivity;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.model.CategoryItem;
import com.veldatia.food.model.FeedCategory;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedFragment extends BaseFragment {
    @InjectView(R.id.sliding_tabs)  NormalPagerSlidingTabStrip slidingTabs;
    @InjectView(R.id.viewpager)     ViewPager                  viewpager;

    /**
     * Pages are kept in category order, so index i here matches categories[i] in feedCategory; the
     * tab titles rely on this.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private FeedCategory         feedCategory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        loadCategoryTitle();
    }

    private void loadCategoryTitle() {
        Api.getNewsCategories(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                feedCategory = FastJsonUtils.fromJson(object, FeedCategory.class);
                // The reply can arrive after onDestroyView has cleared viewpager through
                // ButterKnife.reset, so the layout is built only while the view still exists.
                if (feedCategory != null && viewpager != null) {
                    initLayout();
                }
            }
        });
    }

    private void initLayout() {
        List<CategoryItem> categoryItems = new ArrayList<>();
        // Cleared first, so a second call does not keep pages from an earlier category list.
        fragmentList.clear();
        categoryItems.addAll(feedCategory.categories);
        if (categoryItems.size() > 0) {
            for (CategoryItem categoryItem : categoryItems) {
                FeedListFragment feedListFragment = FeedListFragment.newInstance(categoryItem.id);
                fragmentList.add(feedListFragment);
            }
            // Uses the child fragment manager, so the pages belong to this fragment.
            adapter = new FeedPagerAdapter(getChildFragmentManager(), fragmentList, feedCategory);
            viewpager.setAdapter(adapter);
            // Keeping every page alive means a category's list, once loaded, is not torn down when
            // the user swipes away from it.
            viewpager.setOffscreenPageLimit(categoryItems.size());
            slidingTabs.setViewPager(viewpager);
            slidingTabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Page 0 is skipped because initLayout loads it directly; each other page
                    // loads only while its isFirstLoad still reports true.
                    if (position != 0) {
                        if (fragmentList.get(position).isFirstLoad()) {
                            fragmentList.get(position).loadFirst();
                        }
                    }
                }
            });
        }
        // With no categories, nothing is loaded and the pager gets no adapter.
        if (fragmentList != null && fragmentList.size() > 0) {
            fragmentList.get(0).loadFirst();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick({R.id.tv_search, R.id.iv_scan})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                SearchActivity.start(getActivity());
                break;
            case R.id.iv_scan:
                // The activity receives the scanner result under this request code.
                ScannerCompareActivity.startScannerForResult(getActivity(), ScannerCompareActivity.REQUEST_CODE);
                break;
        }
        // Tracking runs after the switch, for both ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static FeedFragment newInstance() {
        return new FeedFragment();
    }

    class FeedPagerAdapter extends FragmentPagerAdapter {
        private FeedCategory      mFeedCategory;
        private List<BaseFragment> mFragments;

        public FeedPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, FeedCategory feedCategory) {
            super(fm);
            this.mFragments = fragments;
            mFeedCategory = feedCategory;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are taken from the category list by position. For example, position 2 shows
            // categories.get(2).name, the category whose id built page 2.
            return mFeedCategory.categories.get(position).name;
        }
    }

}
