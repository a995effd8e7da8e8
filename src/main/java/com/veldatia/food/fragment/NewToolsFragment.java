/*
 * Builds the tools home screen: an auto-rotating banner pager with a line indicator, followed by a
 * list of category groups, each laid out as tiles that open a sorted food list. onViewCreated sets
 * up pull-to-refresh and starts the loads. The banner response leads to initSliders and the
 * auto-play loop, and the tool-category response leads to initLayout and initGroup. Auto-play is
 * driven by one Runnable posted on a Handler, restarted in onResume and removed in onPause. Once
 * groups are built, pull-to-refresh is turned off, and the banner touch listener keeps it off.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.new_app.AppRouter;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.FoodCompareActivity;
import com.veldatia.food.FoodSortListActivity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.adapter.HomeImagePagerAdapter;
import com.veldatia.food.camera.PhotoCropActivity;
import com.veldatia.food.model.Category;
import com.veldatia.food.model.Group;
import com.veldatia.food.model.HomeCategory;
import com.veldatia.food.model.HomeSlider;
import com.veldatia.food.model.User;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.TransformManager;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewToolsFragment extends BaseFragment {

    @InjectView(R.id.view_pager) ViewPager      viewPager;
    @InjectView(R.id.indicator) LinePageIndicator indicator;
    @InjectView(R.id.ll_content) LinearLayout     llContent;
    @InjectView(R.id.srl_refresh) SwipeRefreshLayout srlRefresh;
    private List<HomeSlider> homeSliders = new ArrayList<>();
    private HomeCategory homeCategory;
    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructed
     * it; only mHomeImageRunnable is posted on it.
     */
    private Handler      handler         = new Handler();
    /**
     * Index of the next banner to show; the runnable wraps it back to 0 past the last slide.
     */
    private int          mCurrentItem    = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools_new, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        initView();
        loadData();
    }

    private void initView() {
        srlRefresh.setColorSchemeResources(R.color.global_red);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats every load, banners included.
                loadData();
            }
        });
    }

    private void loadData() {
        loadBannerData();
        loadRecommendFood();
        loadFoodCategory();
    }

    private void loadBannerData() {
        Api.getHomeBanners(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // On JSONException, homeSliders keeps its previous value, so an earlier set of
                    // banners stays in place.
                    homeSliders = FastJsonUtils.parseList(object.getString("banners"), HomeSlider.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Slides are set up only when at least one banner came back. With exactly one,
                // startPlayHomeImage hides the indicator and does not rotate.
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

    private void loadRecommendFood() {
        // Posted rather than called directly, so the spinner is set through the view's message
        // queue after the current call returns.
        srlRefresh.post(new Runnable() {
            @Override
            public void run() {
                srlRefresh.setRefreshing(true);
            }
        });
        Api.getToolCategories(getActivity(), new JsonCallback(getActivity()) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                homeCategory = HomeCategory.parse(object.toString(), HomeCategory.class);
                // llContent is null after onDestroyView, so a late response is dropped; the
                // spinner is still stopped in finish.
                if (llContent != null && homeCategory != null && homeCategory.group.size() > 0) {
                    initLayout();
                    // Refresh stays off after this; once groups exist, nothing in this file turns
                    // it back on.
                    srlRefresh.setEnabled(false);
                }
            }

            @Override
            public void finish() {
                super.finish();
                if (srlRefresh != null) {
                    srlRefresh.setRefreshing(false);
                }
            }
        });

    }

    private void initLayout() {
        if (homeCategory != null) {
            // Walks group_count entries, so group_count must not exceed group.size(), or get(i)
            // throws IndexOutOfBoundsException. Group views are appended to llContent in server
            // order.
            for (int i=0;i<homeCategory.group_count;i++) {
                Group group = homeCategory.group.get(i);
                initGroup(group);
            }
        }
    }

    private void initGroup(Group group) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_flex_tool_category, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        final String kind = group.kind;
        List<Category> categories = group.categories;
        // Only the three known kinds get a title; any other kind keeps the title text from the
        // inflated layout.
        if ("group".equals(kind)) {
            tvTitle.setText(R.string.main_nav_group);
        } else if ("brand".equals(kind)) {
            tvTitle.setText(R.string.main_nav_brand);
        } else if ("restaurant".equals(kind)) {
            tvTitle.setText(R.string.main_nav_restaurant);
        }
        FlexboxLayout flexboxLayout = (FlexboxLayout) view.findViewById(R.id.fbl_category);
        for (int i=0;i<categories.size();i++) {
            // Held in final locals so each tile's click listener captures its own category and the
            // group kind.
            final Category mCategory = categories.get(i);
            View item = createCategoryItemView(mCategory);
            item.setLayoutParams(createFlexLayoutParams());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    FoodSortListActivity.start(getActivity(), kind, mCategory);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            flexboxLayout.addView(item);
        }
        llContent.addView(view);
    }

    private View createCategoryItemView(Category category) {
        View rlCategory = LayoutInflater.from(getActivity()).inflate(R.layout.item_flex_category, null);
        ImageView ivCategory = (ImageView) rlCategory.findViewById(R.id.iv_category);
        TextView tvTitle = (TextView) rlCategory.findViewById(R.id.tv_name);
        tvTitle.setText(category.name);
        ImageLoader.loadingCategoryIcon(ivCategory, category.image_url);
        return rlCategory;
    }

    private FlexboxLayout.LayoutParams createFlexLayoutParams() {
        // Each tile is a square a third of the screen width on each side, e.g. 360 by 360 when the
        // width is 1080.
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewUtils.getScreenWidth(getActivity()) / 3, ViewUtils.getScreenWidth(getActivity()) / 3);
        return lp;
    }

    private void loadFoodCategory() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    @OnClick({ R.id.tv_search, R.id.iv_scan, R.id.iv_tools_left, R.id.iv_tools_right })
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                SearchActivity.start(getActivity());
                break;
            case R.id.iv_scan:
                PhotoCropActivity.start(getActivity());
                break;
            case R.id.iv_tools_left:
                // Logged-out users go to login, and logged-in users without a profile go to
                // ProfileActivity. With a profile, FoodAnalysisActivity opens only when
                // FoodApplication.analysis is set; otherwise the tap does nothing.
                if (AccountUtils.isLogin()) {
                    User mUser = AccountUtils.getUser();
                    if (mUser.hasProfile()) {
                        if (FoodApplication.analysis != null) {
                            FoodAnalysisActivity.start(getActivity());
                        }
                    } else {
                        ProfileActivity.start(getActivity());
                    }
                } else {
                    AppRouter.Companion.toPhoneLoginActivity(getActivity());
                }
                break;
            case R.id.iv_tools_right:
                FoodCompareActivity.start(getActivity());
                break;
        }
        // Reports the click to the analytics SDK for every id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initSliders() {
        // Uses the child fragment manager, so the banner pages belong to this fragment.
        HomeImagePagerAdapter adapter = new HomeImagePagerAdapter(getChildFragmentManager(), homeSliders);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, TransformManager.getRandomTransform());
        indicator.setViewPager(viewPager);
        ViewUtils.setViewScaleHeight(getActivity(), viewPager, 125, 50);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the banner is being dragged, pull-to-refresh is turned off so a horizontal
                // swipe cannot start a refresh. It is turned back on when the finger lifts or the
                // gesture is cancelled, unless the groups have been built.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // This also applies after initLayout has turned refresh off: ACTION_UP
                        // keeps it off in that case.
                        srlRefresh.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        srlRefresh.setEnabled(!(homeCategory != null && homeCategory.group.size() > 0));
                        break;
                }
                // Returning false lets the ViewPager still handle the touch and page normally.
                return false;
            }
        });
        startPlayHomeImage();
    }

    private void startPlayHomeImage() {
        // Removing any pending run first keeps a single rotation loop, since this is called from
        // both initSliders and onResume.
        handler.removeCallbacks(mHomeImageRunnable);
        if (homeSliders.size() > 1) {
            // Restarts from slide 0 each time rotation is started.
            mCurrentItem = 0;
            indicator.setVisibility(View.VISIBLE);
            handler.post(mHomeImageRunnable);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    private Runnable mHomeImageRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here also ends the loop, since no further post is made; this happens if a
            // later banner load replaced the list with an empty one.
            if (homeSliders == null || homeSliders.size() == 0) {
                return;
            }
            // Wraps around: with three slides the runnable shows 0, 1, 2, then finds mCurrentItem
            // at 3 and resets it to 0.
            if (mCurrentItem > (homeSliders.size() - 1)) {
                mCurrentItem = 0;
            }
            viewPager.setCurrentItem(mCurrentItem, true);
            indicator.setCurrentItem(mCurrentItem);
            mCurrentItem++;
            // Schedules the next slide 5000 ms later; the loop continues until onPause removes it
            // or the list is empty.
            handler.postDelayed(mHomeImageRunnable, 5000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Restarts rotation when the fragment resumes; before banners have loaded the list is
        // empty, so the indicator is just hidden.
        startPlayHomeImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops rotation so the runnable does not keep firing while the fragment is paused.
        handler.removeCallbacks(mHomeImageRunnable);
    }

    public static NewToolsFragment newInstance() {
        return new NewToolsFragment();
    }
}
