/*
 * Hosts the main screen, a three-tab TabLayout that switches among a tools, a feed and a me
 * fragment inside frame_content. The fragments are shown and hidden rather than replaced. onCreate
 * runs in a fixed order: ButterKnife must bind viewTabs before initTabs and initFragments use it,
 * and setTabClick needs the first tab view that initTabs records. While tab 0 is selected, its tab
 * view turns taps into EventBus click or double-click events; the other tabs remove that handling.
 * Each resume may show a global privacy dialog and a per-account agreement dialog, and declining
 * either one finishes the activity. A shake opens an API environment picker, and a LoginEvent
 * routes the user to an evaluation page or to the me tab.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.fragment.BaseFragment;
import com.veldatia.food.fragment.MeFragment;
import com.veldatia.food.fragment.NewFeedFragment;
import com.veldatia.food.fragment.PrivacyDialogFragmentV2;
import com.veldatia.food.fragment.ToolsFragment;
import com.veldatia.food.model.AgreeProtocol;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.model.User;
import com.veldatia.food.model.event.ClickMeTabEvent;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.model.event.TabClickEvent;
import com.veldatia.food.model.event.TabDoubleClickEvent;
import com.veldatia.food.update.UpdateAgent;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.util.BooheeAlert;
import com.veldatia.food.util.ListDataSave;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.ColumbusApi;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.widgets.PrivacyDialogFragmentV3;
import com.veldatia.food.widgets.swipeback.BaseCompatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.seismic.ShakeDetector;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeActivity extends BaseCompatActivity implements ShakeDetector.Listener {

    /**
     * Tab labels indexed by tab position; initTabs and onTabSelected use the same index for
     * mTabsDrawable, so both arrays and the Tabs enum must keep the same three-entry order.
     */
    private static final String[] mTabs = new String[]{"首页", "逛吃", "我的"};
    private static final int[] mTabsDrawable = new int[]{R.drawable.tab_main_search_selector,
                                                         R.drawable.tab_main_food_selector,
                                                         R.drawable.tab_main_me_selector};
    /**
     * Filled in Tabs enum order by initFragments, so Tabs.X.ordinal() picks the matching fragment;
     * switchFragment walks this whole list to hide every fragment except the chosen one.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Set by HomeActivity$$ViewInjector.inject during onCreate; it is null before that call.
     */
    @InjectView(R.id.view_tabs) TabLayout viewTabs;

    /**
     * Alias of this, passed as the Context from inside anonymous callbacks.
     */
    private Activity activity;
    /**
     * The most recent shake dialog, kept so hearShake can tell whether it is still showing.
     */
    private AlertDialog dialog;
    private ShakeDetector shakeDetector;
    private Handler mHandler = new Handler();
    /**
     * Custom view of tab 0, kept so setTabClick and clearTabClick can reach its parent tab view.
     */
    private View mFirstTabView;
    /**
     * Set once a privacy dialog has been shown by this instance and never cleared, so later
     * resumes do not show it again.
     */
    private boolean showPrivacyDialog = false;
    /**
     * Set in onResume before the agreement check and cleared only in the dialog's onDismiss; if
     * the account has already agreed, no dialog opens and the flag stays set, so later resumes
     * skip the check.
     */
    private boolean isChecking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        EventBus.getDefault().register(this);
        // ButterKnife.inject has to come before init, initTabs and initFragments because they use
        // viewTabs; initShakeDetector has to run because onDestroy calls stop on shakeDetector
        // without a null check.
        ButterKnife.inject(this);
        activity = this;
        init();
        initTabs();
        initFragments();
        initUserData();
        initShakeDetector();
        setTabClick();
    }

    private void showPrivacyDialogFragment() {
        // Shows the dialog only when the stored privacy status is false and this instance has not
        // shown it yet; agreeing stores true, so later launches skip it, and cancelling finishes
        // the activity.
        if (!PrefUtils.getUserPrivacyStatus() && !showPrivacyDialog) {
            showPrivacyDialog = true;
            PrivacyDialogFragmentV3
                    .Companion.newInstance().setOnPrivacyAgreeListener(new PrivacyDialogFragmentV3.AgreeClickListener() {
                @Override
                public void cancel() {
                    HomeActivity.this.finish();

                }

                @Override
                public void onAgreeClickListener() {
                    // 保存用户同意的状态
                    PrefUtils.setUserPrivacyStatus(true);
                }
            }).show(getSupportFragmentManager(), "privacyDialogFragment");
        }
    }

    private void checkAgreeProtocol() {
        // Reads the saved list of accounts that accepted the protocol; the current user key is
        // compared with each entry's user_key, and the first match stops the search.
        final List<AgreeProtocol> mAgreeAccount = ListDataSave.getList("agree_protocol_list",
                AgreeProtocol.class);
        boolean isAgree = false;
        for (AgreeProtocol agreeProtocol : mAgreeAccount) {
            if (agreeProtocol.user_key.equals(AccountUtils.getUserKey())) {
                isAgree = true;
                break;
            }
        }
        if (!isAgree) {
            PrivacyDialogFragmentV2
                    .newInstance().setOnPrivacyAgreeListener(new PrivacyDialogFragmentV2.AgreeClickListener() {
                @Override
                public void onAgree() {
                    // Appends to the same list loaded above and saves it back under the same key,
                    // so agreements from other accounts on this device are kept.
                    mAgreeAccount.add(new AgreeProtocol(AccountUtils.getUserKey(), true));
                    ListDataSave.saveList("agree_protocol_list", mAgreeAccount);
                }

                @Override
                public void onCancel() {
                    HomeActivity.this.finish();
                }

                @Override
                public void onDismiss() {
                    // Cleared on any dismissal, so if the user closed the dialog without agreeing,
                    // the next onResume runs the check again.
                    isChecking = false;
                }
            }).show(getSupportFragmentManager());
        }
    }

    private void initUserData() {
        if (AccountUtils.isLogin()) {
            // Runs only for a logged-in user; on success the parsed user is logged in to
            // SensorsDataAPI by distinct_id and cached through AccountUtils, and ProfileActivity
            // opens when hasProfile() is false.
            BooheeClient.build("record").get("/api/v1/users/profile", new JsonCallback(activity) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    // A response without "profile" parses to no user.
                    User userData = User.parse(object.optString("profile"));
                    if (userData != null) {
                        SensorsDataAPI.sharedInstance().login(userData.distinct_id);
                        AccountUtils.setUser(userData);
                        if (!userData.hasProfile()) {
                            ProfileActivity.start(activity);
                        }
                    }
                }
            }, activity);
        }
    }

    private void showAlert() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BooheeAlert.showAllDialog(activity);
            }
        }, 2000);
    }

    private void init() {
        ((FoodApplication) getApplication()).setIsMainOpened(true);
        MobclickAgent.onEvent(this, "view_home_page");
        UpdateAgent.update(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the sensor listening that initShakeDetector started in onCreate.
        shakeDetector.stop();
        ((FoodApplication) getApplication()).setIsMainOpened(false);
    }

    private void initTabs() {
        ColorStateList color = getResources().getColorStateList(R.color.tab_main_home_selector);
        for (int i = 0; i < mTabs.length; i++) {
            // Each tab gets a freshly inflated custom view with no parent; its icon and label come
            // from the same index i, and the shared ColorStateList tints the label by selection
            // state.
            View view = View.inflate(this, R.layout.tab_main_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
            imageView.setImageResource(mTabsDrawable[i]);
            TextView textView = (TextView) view.findViewById(R.id.tv_tab);
            textView.setText(mTabs[i]);
            textView.setTextColor(color);
            viewTabs.addTab(viewTabs.newTab()
                    .setCustomView(view));
            if (i == 0) {
                mFirstTabView = view;
            }
        }
    }

    private void setTabClick() {
        // Requires the tab view to be attached already; if mFirstTabView has no parent, no
        // listener is installed.
        if (null != mFirstTabView && mFirstTabView.getParent() != null) {
            final ViewGroup tabParentView = (ViewGroup) mFirstTabView.getParent();
            tabParentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // Only ACTION_UP posts anything; ViewUtils.isFastDoubleClick chooses
                            // between the double-click event and the single-click event.
                            if (ViewUtils.isFastDoubleClick()) {
                                MobclickAgent.onEvent(activity, "refresh_homepage_doubleclick");
                                EventBus.getDefault().post(new TabDoubleClickEvent());
                            } else {
                                EventBus.getDefault()
                                        .post(new TabClickEvent());
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning true consumes every touch, so the tab view's own click handling
                    // never runs while this listener is set.
                    return true;
                }
            });
        }
    }

    private void clearTabClick() {
        if (null != mFirstTabView && mFirstTabView.getParent() != null) {
            final ViewGroup tabParentView = (ViewGroup) mFirstTabView.getParent();
            // Replaces rather than removes the consuming listener; returning false lets touches
            // reach the tab view's normal handling, so tab 0 can be selected again from another
            // tab.
            tabParentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    private void initFragments() {
        // The add order must match the Tabs enum (TOOLS, FEED, ME), because fragments are fetched
        // by ordinal.
        mFragments.add(ToolsFragment.newInstance());
        mFragments.add(NewFeedFragment.newInstance());
        mFragments.add(MeFragment.newInstance());
        BaseFragment toolsFragment = mFragments.get(Tabs.TOOLS.ordinal());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the tools fragment is added at startup; switchFragment adds the feed and me
        // fragments the first time they are selected.
        transaction.add(R.id.frame_content, toolsFragment);
        // commitAllowingStateLoss commits even after the state has been saved, accepting that the
        // transaction may be lost instead of throwing.
        transaction.commitAllowingStateLoss();
        setTitle(mTabs[0]);
        viewTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 restores the consuming touch listener, while tabs 1 and 2 remove it;
                // reselecting the current tab runs only the empty onTabReselected.
                switch (tab.getPosition()) {
                    case 0:
                        MobclickAgent.onEvent(activity, "click_homepage_tab");
                        switchFragment(mFragments.get(Tabs.TOOLS.ordinal()));
                        setTitle(mTabs[0]);
                        setTabClick();
                        break;
                    case 1:
                        MobclickAgent.onEvent(activity, "click_categories_tab");
                        switchFragment(mFragments.get(Tabs.FEED.ordinal()));
                        setTitle(mTabs[1]);
                        clearTabClick();
                        break;
                    case 2:
                        toMyFragment();
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    private void toMyFragment() {
        MobclickAgent.onEvent(activity, "click_me_tab");
        switchFragment(mFragments.get(Tabs.ME.ordinal()));
        setTitle(mTabs[2]);
        clearTabClick();
        // Posted after the me fragment has been switched in, so listeners receive it with that
        // fragment already shown.
        EventBus.getDefault().post(new ClickMeTabEvent());
    }

    private void switchFragment(BaseFragment fragment) {
        // Matches fragments by identity. For example, the first switch from FEED to ME adds and
        // shows ME and hides TOOLS and FEED; a fragment that is not in mFragments would leave
        // every fragment hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment item : mFragments) {
            if (item == fragment) {
                if (!fragment.isAdded())
                    transaction.add(R.id.frame_content, fragment);
                transaction.show(fragment);
            } else {
                if (item.isAdded())
                    transaction.hide(item);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public static void start(Activity activity) {
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing HomeActivity in the
        // task; the caller is then finished, so it does not stay underneath.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Ordinals index mFragments and follow the TabLayout positions 0 to 2.
     */
    public enum Tabs {

        TOOLS, FEED, ME

    }

    private void initShakeDetector() {
        // This activity is the listener, so hearShake runs on each detected shake until onDestroy
        // stops the detector.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.start((SensorManager) getSystemService(SENSOR_SERVICE));
    }

    @Override
    public void hearShake() {
        // Does nothing while a previous picker is still showing, and returns early when the
        // activity is finishing rather than showing a dialog on a closing screen.
        if (null == dialog || !dialog.isShowing()) {
            if (isFinishing()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("切换环境(" + String.format("当前环境 : %s)", BlackTech.getApiEnvironment()));
            final String[] items = {"PRO", "RC", "QA"};
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The tapped index is used directly into items, so the stored environment is
                    // the label that was tapped; BlackTech.switchApi is then called with this
                    // activity.
                    BlackTech.setApiEnvironment(items[i]);
                    BlackTech.switchApi(activity);
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            });
            builder.setCancelable(true);
            dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets isChecking and runs the per-account agreement check.
        if (AccountUtils.isLogin() && !isChecking) {
            isChecking = true;
            checkAgreeProtocol();
        }
        // Called on every resume; the showPrivacyDialog flag limits it to one display per activity
        // instance.
        showPrivacyDialogFragment();

    }

    /**
     * Following the EventBus onEventMainThread naming convention, LoginEvent is delivered on the
     * main thread, so the callback can start activities and select tabs.
     */
    public void onEventMainThread(LoginEvent event) {
        if (AccountUtils.isLogin()) {
            ColumbusApi.getAnalysisStatus(this, new JsonCallback(this) {
                @Override
                public void ok(JSONObject object) {
                    SmartNutritionAnalysis analysis = SmartNutritionAnalysis.parse(object.toString(),
                            SmartNutritionAnalysis.class);
                    if (analysis != null) {
                        boolean isTest;
                        // isTest is false only when an evaluation is required and not yet done.
                        // For example, need_completed_evaluation true and has_evaluated false give
                        // isTest false, and isPay() then picks the full or the basic test URL;
                        // every other combination selects tab 2.
                        if (analysis.data.need_completed_evaluation && !analysis.data.has_evaluated) {
                            isTest = false;
                        } else {
                            isTest = true;
                        }
                        if (!isTest && analysis.data.isPay()) {
                            BrowserActivity.start(HomeActivity.this, DietitianUrlUtils.getHealthAllTestUrl());
                        } else if (!isTest) {
                            BrowserActivity.start(HomeActivity.this, DietitianUrlUtils.getHealthTestUrl());
                        } else {
                            TabLayout.Tab tab = viewTabs.getTabAt(2);
                            if (tab != null) {
                                // Selecting tab 2 runs onTabSelected and therefore toMyFragment;
                                // if tab 2 is already selected, only the empty onTabReselected
                                // runs.
                                tab.select();
                            }
                        }
                    }
                }
            });
        }
    }

}
