/*
 * Drives a tools home screen with these parts: a search entry, barcode scanning, food compare, a
 * ranking list, ingredient analysis, a diet-analysis card and server-supplied category groups.
 * onCreateView binds views and registers for EventBus events, and onViewCreated sets up listeners
 * and then calls loadData. On success, loadData appends one inflated section per group to
 * llContent. Scrolling is tracked by a touch listener plus a handler that polls scrollY after the
 * finger lifts, and updateSearchView uses that position to fade in a sticky search bar. onResume
 * reloads analysis status and the fan-rights lists. onDestroyView undoes the binding, the
 * registration and any pending polls.
 */
package com.veldatia.food.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.new_app.AppRouter;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.FoodCompareActivity;
import com.veldatia.food.FoodSortListActivity;
import com.veldatia.food.R;
import com.veldatia.food.ScannerActivity;
import com.veldatia.food.ScannerCompareActivity;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.home.activity.FoodRecommendListActivity;
import com.veldatia.food.home.activity.IngredientsCameraActivity;
import com.veldatia.food.model.BHCommonEvent;
import com.veldatia.food.model.Category;
import com.veldatia.food.model.FanRightInfo;
import com.veldatia.food.model.FoodInfo;
import com.veldatia.food.model.Group;
import com.veldatia.food.model.HomeCategory;
import com.veldatia.food.model.HomeFoodBanner;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.module.DietRecordView3;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ListDataSave;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.permission.PermissionUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.ColumbusApi;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.widgets.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ToolsFragment extends BaseFragment {
    @InjectView(R.id.ll_content)
    LinearLayout llContent;
    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.layout_stick_search)
    LinearLayout layoutStickSearch;
    @InjectView(R.id.tv_search)
    RelativeLayout  tv_search;
    @InjectView(R.id.iv_scan_top)
    ImageView       ivScanTop;
    @InjectView(R.id.view_food_analysis)
    DietRecordView3 view_food_analysis;

    /**
     * Counts the unchanged polls still allowed before scroll polling stops. touchScroll and
     * ACTION_UP reset it to 5.
     */
    private int                   safeCheckNum           = 5;
    /**
     * Delay in ms before the next poll while scrollY is unchanged. It grows by 10 on each
     * unchanged poll and is reset to 20 only on ACTION_UP.
     */
    private int                   safeCheckIntervalTime  = 20;
    /**
     * The handler holds the fragment only weakly, so queued delayed polls do not keep it alive.
     * handleMessage skips the poll once the fragment has been collected.
     */
    private ToolsFragmentHandler  mHander                = new
            ToolsFragmentHandler(this);
    private HomeFoodBanner        foodBanner;
    private SmartNutritionAnalysis analysis;
    private List<FanRightInfo>    fanRightInfos;
    private List<String>          mFanRightCloseTokens   = new ArrayList<>();
    private List<String>          mFanRightShowCloseTokens = new ArrayList<>();

    private static class ToolsFragmentHandler extends Handler {
        WeakReference<ToolsFragment> weakReference;

        ToolsFragmentHandler(ToolsFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ToolsFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.touchScroll();
            }
        }
    }

    private HomeCategory homeCategory;

    private int lastScrollY;

    /**
     * Polls scrollY to follow a fling that continues after the finger lifts. While the position
     * changes, it re-polls every 20 ms. Once it stops changing, the interval grows. Example from
     * ACTION_UP with no further movement: polls after 20, 30, 40, 50 and 60 ms drop safeCheckNum
     * from 5 to 0, and then polling ends.
     */
    private void touchScroll() {
        final int newScroll = scrollView.getScrollY();
        if (lastScrollY != newScroll) {
            safeCheckNum = 5;
            lastScrollY = newScroll;
            // The fixed 20 ms is used here, not safeCheckIntervalTime, so steady movement keeps
            // polling fast. The grown interval is still kept for the next unchanged poll.
            mHander.sendMessageDelayed(mHander.obtainMessage(), 20);
        } else {
            safeCheckNum--;
            safeCheckIntervalTime += 10;
            if (safeCheckNum > 0) {
                mHander.sendMessageDelayed(mHander.obtainMessage(), safeCheckIntervalTime);
            }
        }
        updateSearchView();
    }

    /**
     * The sticky bar fades in over the 200 px after the inline search row's top scrolls past.
     * Example: tv_search top 300, scrollY 400 gives alpha (400-300)/200 = 0.5, still not
     * clickable. At 500 or more it is opaque and clickable, and below 300 it is hidden.
     */
    private void updateSearchView() {
        if (lastScrollY >= tv_search.getTop()) {
            if (lastScrollY < (tv_search.getTop() + 200)) {
                layoutStickSearch.setAlpha((float) (lastScrollY - (tv_search.getTop())) /
                        (float) 200);
                // While the bar is partly transparent it stays unclickable, so taps fall through
                // to content that is still visible.
                layoutStickSearch.setClickable(false);
                ivScanTop.setClickable(false);
            } else {
                layoutStickSearch.setAlpha(1);
                layoutStickSearch.setClickable(true);
                ivScanTop.setClickable(true);
            }
        } else {
            layoutStickSearch.setAlpha(0);
            layoutStickSearch.setClickable(false);
            ivScanTop.setClickable(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);
        ButterKnife.inject(this, view);
        // Paired with the unregister in onDestroyView. Registering here means events can arrive
        // from onCreateView until the view is destroyed.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    private void initView() {
        refreshInterestsView();
        // These start unclickable, which matches updateSearchView's hidden state at scroll
        // position 0.
        layoutStickSearch.setClickable(false);
        ivScanTop.setClickable(false);
        srlRefresh.setColorSchemeResources(R.color.global_red);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls the same load as the first display. After a successful load,
                // pull-to-refresh is disabled.
                loadData();
            }
        });
        // Returns false so the ScrollView still receives and handles the touch. The listener only
        // samples the position.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scrollView != null) {
                    lastScrollY = scrollView.getScrollY();
                    updateSearchView();
                    switch (event.getAction()) {
                        // No touch events arrive during a fling after the finger lifts. Polling is
                        // therefore restarted here with fresh counters.
                        case MotionEvent.ACTION_UP:
                            safeCheckIntervalTime = 20;
                            safeCheckNum = 5;
                            mHander.sendMessageDelayed(mHander
                                    .obtainMessage(), 20);
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the two token lists from the fan-rights list stored under fan_rights_list, taking
     * user_key from each entry whose isClose or isShowClose flag is set. If nothing is stored
     * (null), the previous token lists are kept unchanged.
     */
    private void refreshInterestsView() {
        fanRightInfos = ListDataSave.getList("fan_rights_list", FanRightInfo.class);
        if (mFanRightCloseTokens != null && mFanRightShowCloseTokens != null &&
                fanRightInfos != null) {
            mFanRightCloseTokens.clear();
            mFanRightShowCloseTokens.clear();
            for (FanRightInfo info : fanRightInfos) {
                if (info.isClose) {
                    mFanRightCloseTokens.add(info.user_key);
                }
                if (info.isShowClose) {
                    mFanRightShowCloseTokens.add(info.user_key);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout made elsewhere updates the analysis card when
        // the user returns.
        loadAnalysisStatus();
        refreshInterestsView();
    }

    @OnClick({R.id.tv_search, R.id.iv_scan, R.id.ll_home_compare, R.id.ll_food_list,
            R.id.ll_home_discern, R.id.view_food_analysis, R.id.layout_stick_search,
            R.id.iv_scan_top, R.id.ll_home_interests, R.id.iv_close_interests})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both search views open the same screen, because the sticky bar mirrors the inline search
        // row.
        switch (view.getId()) {
            case R.id.tv_search:
            case R.id.layout_stick_search:
                SearchActivity.start(getActivity());
                break;
            case R.id.iv_scan:
            case R.id.iv_scan_top://扫描
                toScan();
                break;
            case R.id.ll_home_compare://对比
                FoodCompareActivity.start(getActivity());
                break;
            case R.id.ll_food_list://排行榜
                FoodRecommendListActivity.start(getActivity(), "");
                break;
            case R.id.ll_home_discern://成分分析
                toIngredientsCameraActivity();
                break;
            case R.id.view_food_analysis:
                toDietRecord();
                break;
            case R.id.ll_home_interests://粉丝权益
                SensorsUtils.app_food_item_ck("wx_vectoring");
                BrowserActivity.start(getContext(), "领取粉丝权益", DietitianUrlUtils
                        .FAN_RIGHTS);
                break;
        }
        // Runs for every id, including iv_close_interests, which has no case above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void toScan() {
        SensorsUtils.app_food_item_ck("barcode");
        // The scanner starts only when requestCameraPermission returns true. Request code 175 must
        // match the check in onActivityResult.
        if (PermissionUtils.requestCameraPermission(getActivity())) {
            startActivityForResult(new Intent(getActivity(), ScannerActivity.class), 175);
        }
    }

    private void toIngredientsCameraActivity() {
        if (AccountUtils.isLogin()) {
            IngredientsCameraActivity.start(getActivity());
            SensorsUtils.app_food_ingredients_analyze_ck();
        } else {
            AppRouter.Companion.toPhoneLoginActivity(getActivity());
        }
    }

    /**
     * When logged in but analysis has not loaded yet (null or without data), the click does
     * nothing. If an evaluation is required and not yet done, paying users get the full
     * health-test page and others get the basic one. Otherwise the analysis screen opens.
     */
    private void toDietRecord() {
        if (AccountUtils.isLogin()) {
            if (analysis != null && analysis.data != null) {
                if (analysis.data.need_completed_evaluation && !analysis.data
                        .has_evaluated) {
                    if (analysis.data.isPay()) {
                        BrowserActivity.start(getContext(), DietitianUrlUtils
                                .getHealthAllTestUrl());
                    } else {
                        BrowserActivity.start(getContext(), DietitianUrlUtils
                                .getHealthTestUrl());
                    }
                } else {
                    FoodAnalysisActivity.start(getActivity());
                }
            }
        } else {
            AppRouter.Companion.toPhoneLoginActivity(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the scanner returns without a result, is ignored. So are
        // results for other request codes.
        if (data != null) {
            if (175 == requestCode) {
                String code = data.getStringExtra("CODE_DATA");
                searchFoodWithCode(code);
            }
        }
    }

    /**
     * Empty or null codes are dropped without a request. The code is URL-encoded into the query
     * string.
     */
    private void searchFoodWithCode(final String code) {
        if (!TextUtils.isEmpty(code)) {
            showLoading();
            String url = String.format("/fb/v1/foods/barcode?barcode=%s", Uri.encode(code));
            BooheeClient.build("food").get(url, new JsonCallback(getActivity()) {

                @Override
                public void ok(JSONObject object) {
                    SensorsUtils.app_food_barcode_result("succeed");
                    // Only the first parsed food is opened. A missing or empty foods array falls
                    // back to the not-found dialog.
                    String foods = object.optString("foods");
                    List<FoodInfo> fooInfos = FastJsonUtils.parseList(foods, FoodInfo.class);
                    if (fooInfos != null && fooInfos.size() > 0) {
                        FoodInfo food = fooInfos.get(0);
                        DetailInfoActivity.start(getActivity(), food.code);
                    } else {
                        showUploadDialog(code);
                    }
                }

                @Override
                public void fail(String message) {
                    LogUtils.showLong(message);
                    SensorsUtils.app_food_barcode_result("failure");
                }

                @Override
                public void finish() {
                    // Pairs with the showLoading call made before the request.
                    dismissLoading();
                }
            }, getActivity());
        }
    }

    private void showUploadDialog(String code) {
        // Shows a fixed not-found message with one dismiss button. The code passed in does not
        // appear in the dialog.
        new AlertDialog.Builder(getActivity()).setMessage("很抱歉，我们没有找到这个食物")
                .setNegativeButton("知道了", null)
                .show();
    }

    private void loadAnalysisStatus() {
        if (AccountUtils.isLogin()) {
            view_food_analysis.loadData();
            ColumbusApi.getAnalysisStatus(getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    analysis = SmartNutritionAnalysis.parse(object.toString(),
                            SmartNutritionAnalysis.class);
                    // The result is kept both on this fragment for toDietRecord and in the static
                    // FoodApplication.analysis. The VIP flag is updated only when data parsed.
                    FoodApplication.analysis = analysis;
                    if (analysis != null && analysis.data != null) {
                        AccountUtils.setVip(analysis.data.isPay());
                    }
                }
            });
        } else {
            // A logged-out user gets the no-login view. The analysis field keeps whatever value it
            // had before.
            view_food_analysis.setNoLoginView();
        }
    }

    /**
     * Opens a focusable popup below the clicked view, built from getMenuView. It is set to be
     * dismissed by touches outside it.
     */
    private void showPopupWindow(View mClick) {
        PopupWindow mPopupWindow = new PopupWindow(getMenuView(), ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] mLocation = new int[2];
        mClick.getLocationOnScreen(mLocation);
        mPopupWindow.showAsDropDown(mClick, 0, 0);
    }

    /**
     * Inflates the two-entry menu. One entry starts the scan-compare scanner with
     * ScannerCompareActivity.REQUEST_CODE, and the other opens food compare.
     */
    private View getMenuView() {
        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout
                .view_shop_category, null);
        menuView.findViewById(R.id.tv_scan_compare).setOnClickListener(new View
                .OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ScannerCompareActivity.startScannerForResult(getActivity(), ScannerCompareActivity.REQUEST_CODE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        menuView.findViewById(R.id.tv_food_compare).setOnClickListener(new View
                .OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                FoodCompareActivity.start(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return menuView;
    }

    private void loadData() {
        if (srlRefresh != null) {
            // Posting runs the load after the current message queue work, including the first
            // layout pass. The request is skipped if the view is gone, or the fragment is not
            // visible and resumed, when the runnable runs.
            srlRefresh.post(new Runnable() {
                @Override
                public void run() {
                    // 视图可能已被销毁，回调前后都要检查
                    if (srlRefresh != null && isVisible() && isResumed()) {
                        srlRefresh.setRefreshing(true);
                        Api.getToolCategories(getActivity(), new JsonCallback
                                (getActivity()) {
                            @Override
                            public void ok(JSONObject object) {
                                super.ok(object);
                                if (srlRefresh != null) {
                                    homeCategory = HomeCategory.parse(object.toString(),
                                            HomeCategory.class);
                                    // initLayout appends sections without clearing llContent.
                                    // Refresh is therefore disabled after the first non-empty
                                    // result, so a second pull cannot add duplicate sections. An
                                    // empty result leaves refresh on so the user can retry.
                                    if (homeCategory != null && homeCategory.group.size() > 0) {
                                        initLayout();
                                        srlRefresh.setEnabled(false);
                                    }
                                }
                            }

                            @Override
                            public void finish() {
                                super.finish();
                                if (srlRefresh != null) {
                                    // Also checked for null because the view may have been
                                    // destroyed while the request was in flight.
                                    srlRefresh.setRefreshing(false);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void initLayout() {
        Group group;
        if (homeCategory != null) {
            // Loops up to group_count, not group.size(), so the response must never report more
            // groups than the list holds.
            for (int i = 0; i < homeCategory.group_count; ++i) {
                group = homeCategory.group.get(i);
                initGroup(group);
            }
        }
    }

    /**
     * Builds one titled section with a flex grid of categories and appends it to llContent. kind
     * must be non-null, because a switch on a null String throws. The kinds group, brand and
     * restaurant get fixed titles and no link. Any other kind uses the server title, where a null
     * title shows as the text null. It also shows a link when link_url is non-empty.
     */
    private void initGroup(final Group group) {
        final View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_flex_tool_category, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvLink = (TextView) view.findViewById(R.id.tv_link);
        final String kind = group.kind;
        final List<Category> categories = group.categories;

        switch (kind) {
            case "group":
                tvTitle.setText(R.string.main_nav_group);
                break;
            case "brand":
                tvTitle.setText(R.string.main_nav_brand);
                break;
            case "restaurant":
                tvTitle.setText(R.string.main_nav_restaurant);
                break;
            default:
                tvTitle.setText(group.title + "");
                if (!TextUtils.isEmpty(group.link_url)) {
                    tvLink.setVisibility(View.VISIBLE);
                    tvLink.setText(group.link_text);
                    tvLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            BrowserActivity.start(getActivity(), group.title, group
                                    .link_url);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }
                break;
        }
        FlexboxLayout flexboxLayout = (FlexboxLayout) view.findViewById(R.id.fbl_category);

        for (int i = 0; i < categories.size(); ++i) {
            final Category mCategory = categories.get(i);
            View item = createCategoryItemView(mCategory);
            item.setLayoutParams(createFlexLayoutParams());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // kind and mCategory are captured as final locals, so each item opens its own
                    // category.
                    SensorsUtils.app_food_foods_list_view(kind, mCategory.name);
                    FoodSortListActivity.start(getActivity(), kind, mCategory);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            flexboxLayout.addView(item);
        }
        llContent.addView(view);
    }

    private View createCategoryItemView(Category category) {
        View rlCategory = LayoutInflater.from(getActivity()).inflate(R.layout
                .item_flex_category, null);
        ImageView ivCategory = (ImageView) rlCategory.findViewById(R.id.iv_category);
        TextView tvTitle = (TextView) rlCategory.findViewById(R.id.tv_name);
        tvTitle.setText(category.name);
        ImageLoader.loadingCategoryIcon(ivCategory, category.image_url);
        return rlCategory;
    }

    /**
     * Sizes square cells so that three fit across after 36 dp of total margin. Example: a 1080 px
     * screen at density 3 gives (1080 - 108) / 3 = 324 px per side.
     */
    private FlexboxLayout.LayoutParams createFlexLayoutParams() {
        int width = ViewUtils.getScreenWidth(getActivity()) - ViewUtils
                .dip2px(getActivity(), 36);
        width = width / 3;
        return new FlexboxLayout.LayoutParams(width, width);
    }

    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset, views are null, which the srlRefresh null checks in loadData's callbacks
        // depend on. Pending handler polls are removed so touchScroll cannot run against the
        // destroyed scrollView.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        if (mHander != null) {
            mHander.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only the dietary-patterns event URI sets the home-recommend flag. Other events, including
     * ones with an empty event string, are ignored.
     */
    public void onEventMainThread(BHCommonEvent event) {
        if (!TextUtils.isEmpty(event.event) && event.event.equals("event://dietary_patterns")) {
            AccountUtils.showHomeRecommendGoods(true);
        }
    }
}
