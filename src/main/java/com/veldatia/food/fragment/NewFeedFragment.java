/*
 * Shows a tabbed feed in which categories are fetched from the server, filtered, and turned into
 * one FeedListFragment page per category behind a SlidingTabLayout and ViewPager. Control runs
 * onViewCreated, then initCategory, then on success parseFeedCategory and initLayout; on failure a
 * no-network panel is shown, and tapping it runs initCategory again. Pages other than the first
 * start loading when their tab is picked or scrolled to and isFirstLoad reports true. onClick also
 * opens search, the photo crop screen for logged-in users whose two permission calls return true,
 * or phone login.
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
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.new_app.AppRouter;
import com.veldatia.food.R;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.camera.PhotoCropActivity;
import com.veldatia.food.model.CategoryItem;
import com.veldatia.food.model.FeedCategory;
import com.veldatia.food.model.FeedTabEntity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ListUtil;
import com.veldatia.food.util.permission.PermissionUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewFeedFragment extends BaseFragment {
    @InjectView(R.id.stl_tab) SlidingTabLayout ctlTab;
    @InjectView(R.id.view_pager) ViewPager     viewPager;

    private MyPagerAdapter              mAdapter;
    /**
     * Kept parallel to mTabEntities: index i of each list holds the page and the tab title for the
     * same category, and initLayout rebuilds both together.
     */
    private ArrayList<Fragment>         fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity>  mTabEntities = new ArrayList<>();
    /**
     * Set from each successful fetch; initLayout is only reached when it is non-null.
     */
    private FeedCategory                feedCategory;
    @InjectView(R.id.rl_no_network) RelativeLayout rlNoNetwork;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_feed, container, false);
        // Binds the @InjectView fields and click handlers to the inflated view; onDestroyView's
        // reset undoes this.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        initCategory();
    }

    private void initCategory() {
        showLoading();
        Api.getFeedCategories(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                feedCategory = FastJsonUtils.fromJson(object, FeedCategory.class);
                parseFeedCategory();
                // rlNoNetwork is null once onDestroyView has reset the bindings, so a response
                // that arrives after the view is gone builds nothing.
                if (feedCategory != null && rlNoNetwork != null) {
                    rlNoNetwork.setVisibility(View.GONE);
                    initLayout();
                }
            }

            @Override
            public void finish() {
                super.finish();
                // Pairs with the showLoading call made before the request.
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                super.fail(message);
                // Tapping this panel calls initCategory again, so it also serves as a retry
                // button.
                if (rlNoNetwork != null) {
                    rlNoNetwork.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void parseFeedCategory() {
        if (feedCategory != null) {
            List<CategoryItem> list = new ArrayList<>();
            // Each item whose name matches the fixed string is renamed in place, whether or not
            // the filtered list is kept afterwards.
            for (CategoryItem categoryItem : feedCategory.categories) {
                if ("首页".equals(categoryItem.name)) {
                    categoryItem.name = "精选";
                    list.add(categoryItem);
                }
            }
            // The categories are replaced only when two or more items matched. For example, five
            // categories with one match keep all five, the matching one now renamed, while two
            // matches out of five leave just those two.
            if (ListUtil.getSize(list) > 1) {
                feedCategory.categories.clear();
                feedCategory.categories.addAll(list);
            } else {
                list.clear();
            }

        }
    }

    private void initLayout() {
        List<CategoryItem> categoryItems = new ArrayList<>();
        // Both lists are cleared first so that a retry through initCategory rebuilds the pages
        // instead of appending to the old ones.
        fragmentList.clear();
        mTabEntities.clear();
        categoryItems.addAll(feedCategory.categories);
        if (categoryItems.size() > 0) {
            for (CategoryItem categoryItem : categoryItems) {
                FeedListFragment feedListFragment = FeedListFragment.newInstance(categoryItem.id);
                fragmentList.add(feedListFragment);
                mTabEntities.add(new FeedTabEntity(categoryItem.name));
            }
        }
        // The adapter is given this fragment's child fragment manager.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // The limit equals the page count, so every category page stays alive once created instead
        // of being destroyed when it is off screen.
        viewPager.setOffscreenPageLimit(categoryItems.size());
        ctlTab.setViewPager(viewPager);
        ctlTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                MobclickAgent.onEvent(getActivity(), "click_home_category_tab_v2_3");
                // Position 0 is skipped because the first page is loaded directly at the end of
                // initLayout.
                if (position != 0 && ((BaseFragment) fragmentList.get(position)).isFirstLoad()) {
                    ((BaseFragment) fragmentList.get(position)).loadFirst();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page currently shown, so a page reached by swiping is
                // loaded here; tab taps go through onTabSelect above.
                if (position != 0 && ((BaseFragment) fragmentList.get(position)).isFirstLoad()) {
                    MobclickAgent.onEvent(getActivity(), "click_home_category_tab_v2_3");
                    ((BaseFragment) fragmentList.get(position)).loadFirst();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Loads the first category's page right away, since both listeners skip position 0.
        if (fragmentList != null && fragmentList.size() > 0) {
            ((BaseFragment) fragmentList.get(0)).loadFirst();
        }
    }

    public static NewFeedFragment newInstance() {
        return new NewFeedFragment();
    }

    /**
     * Serves pages and titles straight from fragmentList and mTabEntities, so both must be filled
     * before setAdapter is called.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabEntities.get(position).getTabTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the network callbacks test rlNoNetwork for null to detect this.
        ButterKnife.reset(this);
    }


    @OnClick({ R.id.iv_left, R.id.iv_right, R.id.rl_no_network })
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                SearchActivity.start(getActivity());
                break;
            case R.id.iv_right:
                if (AccountUtils.isLogin()) {
                    // PhotoCropActivity opens only when both calls return true. The camera call is
                    // skipped if the storage call returns false, because && short-circuits.
                    if (PermissionUtils.requestStoragePermission(getActivity())
                            && PermissionUtils.requestCameraPermission(getActivity())) {
                        PhotoCropActivity.start(getActivity());
                    }
                } else {
                    AppRouter.Companion.toPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.rl_no_network:
                initCategory();
                break;
        }
        // Reports the click to the analytics SDK after the action, for every id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
