/*
 * Shows one day's food records grouped into six meal cards with per-meal and daily energy totals,
 * and lets the user change the day, open analysis pages in a browser, search food, or scan a
 * barcode to add food. record_on holds the shown day as yyyy-MM-dd and feeds every records request
 * and page URL. getDiets fetches that day's records, initDietData sorts them into the six lists,
 * and initDietCardView draws each card. Reloads come from onResume (after the pay-status call,
 * logged-in users only), date changes and DietEvent posts. A scan result with request code 175
 * flows through searchFoodWithCode and foodWithCode to AddDietFragment or a not-found dialog.
 */
package com.veldatia.food;

import com.veldatia.food.new_app.account.PhoneLoginActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.fragment.AddDietFragment;
import com.veldatia.food.fragment.BaseDialogFragment;
import com.veldatia.food.fragment.EditDietFragment;
import com.veldatia.food.model.FoodInfo;
import com.veldatia.food.model.RecordFood;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.UrlUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.permission.PermissionUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.view.DietPopView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.ColumbusApi;
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FoodAnalysisActivity extends BaseToolBarActivity {

    /**
     * %s is filled with record_on, and the result passes through UrlUtils.handleUrl before
     * BrowserActivity opens it.
     */
    public static final String URL_NUTRITION = "https://nutrition.app.example/nutrition?currentDate=%s";
    public static final String URL_WISDOM = "https://nutrition.app.example/wisdom?currentDate=%s";

    /**
     * Milliseconds to wait after dismissing the calendar before loading today's records.
     */
    public static final int ANIM_DURATION = 500;

    /**
     * time_type codes carried by each RecordFood: main meals are 1 to 3 and snacks are 6 to 8.
     * Records with any other value are dropped by initDietData.
     */
    public static final int TIME_TYPE_BREAKFAST = 1;
    public static final int TIME_TYPE_SNACKS_BREAKFAST = 6;
    public static final int TIME_TYPE_LUNCH = 2;
    public static final int TIME_TYPE_SNACKS_LUNCH = 7;
    public static final int TIME_TYPE_DINNER = 3;
    public static final int TIME_TYPE_SNACKS_DINNER = 8;

    @InjectView(R.id.ll_record)
    LinearLayout llRecord;
    @InjectView(R.id.ll_card_breakfast)
    LinearLayout ll_card_breakfast;
    @InjectView(R.id.ll_card_snacks_breakfast)
    LinearLayout ll_card_snacks_breakfast;
    @InjectView(R.id.ll_card_lunch)
    LinearLayout ll_card_lunch;
    @InjectView(R.id.ll_card_snacks_lunch)
    LinearLayout ll_card_snacks_lunch;
    @InjectView(R.id.ll_card_dinner)
    LinearLayout ll_card_dinner;
    @InjectView(R.id.ll_card_snacks_dinner)
    LinearLayout ll_card_snacks_dinner;
    @InjectView(R.id.ll_analysis)
    LinearLayout llAnalysis;
    @InjectView(R.id.ll_none)
    LinearLayout llNone;
    @InjectView(R.id.diet_pop_view)
    DietPopView dietPopView;
    @InjectView(R.id.tv_day_calory)
    TextView tvDayCalory;
    @InjectView(R.id.tv_day_calory2)
    TextView tvDayCalory2;
    @InjectView(R.id.ll_pay)
    LinearLayout ll_pay;

    private TextView tv_date;
    private ImageButton iv_previous, iv_next;
    /**
     * The shown day as yyyy-MM-dd, set only by initDate and refreshDiet.
     */
    private String record_on;
    /**
     * One list per time type, filled only by initDietData and emptied by clearList. Refilling
     * without clearing would show each record twice.
     */
    private ArrayList<RecordFood> breakfastList = new ArrayList<>();
    private ArrayList<RecordFood> snacksBreakfastList = new ArrayList<>();
    private ArrayList<RecordFood> lunchList = new ArrayList<>();
    private ArrayList<RecordFood> snacksLunchList = new ArrayList<>();
    private ArrayList<RecordFood> dinnerList = new ArrayList<>();
    private ArrayList<RecordFood> snacksDinnerList = new ArrayList<>();

    /**
     * Running daily total, reset at the start of initDietUI and increased by every record drawn in
     * initDietCardView.
     */
    private float todayCaolry;
    /**
     * 是否购买了营养分析
     */
    private boolean isPay;
    /**
     * Sequence number of the latest diet load.
     */
    private int dietRequestSeq;

    /**
     * The previous and next arrows move record_on one day back or forward. Any other id gives 0,
     * which reloads the same day.
     */
    private View.OnClickListener mOnIndicator = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int day = 0;
            switch (v.getId()) {
                case R.id.iv_previous:
                    day = -1;
                    break;
                case R.id.iv_next:
                    day = 1;
                    break;
            }
            Date date = DateFormatUtils.adjustDateByDay(record_on, day);
            refreshDiet(date);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @SensorsDataInstrumented
    @OnClick({R.id.tv_search, R.id.iv_scan, R.id.btn_analysis, R.id.tv_nutritional_analysis, R.id
            .tv_dietary_advice})
    public void onClick(View view) {
        // A fast repeat click is still reported to tracking but does nothing else.
        if (ViewUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_search:
                DietSearchActivity.start(activity, record_on);
                break;
            case R.id.iv_scan:
                SensorsUtils.app_food_item_ck("barcode");
                // The scanner starts only when requestCameraPermission returns true. Its request
                // code 175 must match the case in onActivityResult.
                if (PermissionUtils.requestCameraPermission(this)) {
                    MobclickAgent.onEvent(activity, "click_scan");
                    ScannerActivity.startScannerForResult(activity, 175);
                }
                break;
            // btn_analysis and tv_nutritional_analysis open the same nutrition page. They differ
            // only in the title and the Umeng event.
            case R.id.btn_analysis: {
                MobclickAgent.onEvent(activity, "click_diet_analysis");
                String url = String.format(URL_NUTRITION, record_on);
                BrowserActivity.start(activity, "饮食分析", UrlUtils.handleUrl(url));
                break;
            }
            case R.id.tv_nutritional_analysis: {
                String url = String.format(URL_NUTRITION, record_on);
                BrowserActivity.start(activity, "营养分析", UrlUtils.handleUrl(url));
                break;
            }
            case R.id.tv_dietary_advice: {
                String url = String.format(URL_WISDOM, record_on);
                BrowserActivity.start(activity, "饮食建议", UrlUtils.handleUrl(url));
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before inject looks views up. Registering lets onEventMainThread
        // receive DietEvent. initToolsBar creates tv_date, which initDate then writes. initDate
        // sets record_on, which initDietView passes to the calendar.
        setContentView(R.layout.activity_food_analysis);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        initToolsBar();
        initDate();
        initDietView();
    }

    /**
     * 标题日期
     */
    private void initToolsBar() {
        // The bar is inflated with no parent and given its size when it is added. If getToolbar()
        // is null the bar is not shown, but tv_date still exists, so later setText calls work.
        View toolbar_diet_sport = LayoutInflater.from(this).inflate(R.layout.view_diet_top, null);
        tv_date = (TextView) toolbar_diet_sport.findViewById(R.id.tv_date);
        iv_previous = (ImageButton) toolbar_diet_sport.findViewById(R.id.iv_previous);
        iv_next = (ImageButton) toolbar_diet_sport.findViewById(R.id.iv_next);
        iv_previous.setOnClickListener(mOnIndicator);
        iv_next.setOnClickListener(mOnIndicator);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams
                .MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
        if (getToolbar() != null) {
            getToolbar().addView(toolbar_diet_sport, layoutParams);
        }
        // Tapping the date toggles the calendar popup.
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (dietPopView.isShowing()) {
                    dietPopView.dismiss();
                } else {
                    dietPopView.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground refetches the pay status, whose reply then reloads the
        // records. Users who are not logged in get neither.
        loadAnalysisStatus();
    }

    /**
     * 请求营养分析支付状态
     */
    private void loadAnalysisStatus() {
        if (AccountUtils.isLogin()) {
            ColumbusApi.getAnalysisStatus(this, new JsonCallback(this) {
                @Override
                public void ok(JSONObject object) {
                    // The parsed status is kept in the static FoodApplication.analysis so other
                    // screens can read it.
                    FoodApplication.analysis = SmartNutritionAnalysis.parse(object.toString(),
                            SmartNutritionAnalysis.class);
                    if (FoodApplication.analysis != null && FoodApplication.analysis.data !=
                            null) {
                        isPay = FoodApplication.analysis.data.isPay();
                    }
                    clearList();
                    getDiets();
                }
            });
        }
    }

    /**
     * 日历
     */
    private void initDietView() {
        // The calendar starts on record_on. A null date from it is ignored, and the bottom-click
        // callback does nothing.
        dietPopView.init(record_on);
        dietPopView.setOnDateClickListener(new DietPopView.OnDateClickListener() {
            @Override
            public void onDateClick(Date date) {
                if (date != null) {
                    refreshDiet(date);
                }
            }

            @Override
            public void onBottomClick() {
            }
        });
        // The Today button closes the calendar if it is open, then after ANIM_DURATION (500 ms)
        // loads the current date. The load runs even when the calendar was closed.
        dietPopView.bt_today.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (dietPopView.isShowing()) {
                    dietPopView.dismiss();
                }
                dietPopView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDiet(new Date());
                    }
                }, ANIM_DURATION);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initDate() {
        // The same pattern is used in refreshDiet. isToday compares against this string form.
        record_on = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
        tv_date.setText("今天");
    }

    /**
     * Common path for any date change: it sets record_on, shows "今天" when the day is today and the
     * date string otherwise, moves the calendar to that day, then reloads.
     */
    private void refreshDiet(Date date) {
        record_on = DateFormatUtils.date2string(date, "yyyy-MM-dd");
        tv_date.setText(DateFormatUtils.isToday(record_on) ? "今天" : record_on);
        dietPopView.init(record_on);
        clearList();
        getDiets();
    }

    /**
     * 获取饮食记录
     */
    private void getDiets() {
        // The loading indicator is hidden in finish().
        showLoading();
        // Each request captures its own number. A newer call moves dietRequestSeq on, so a reply
        // for an earlier day fails the check in ok.
        final int requestSeq = ++dietRequestSeq;
        Api.getEatings(record_on, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Only the latest load is drawn; an older reply may belong to another day.
                if (requestSeq != dietRequestSeq) {
                    return;
                }
                // Emptied again so the lists hold only this reply's records, whatever was added
                // since this request was sent.
                clearList();
                // When the "data" field is missing or empty, every card is hidden and llNone is
                // shown.
                List<RecordFood> recordFoods = FastJsonUtils.parseList(object
                        .optString("data"), RecordFood.class);
                initDietUI(recordFoods);
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });
    }

    /**
     * 绘制记录
     */
    private void initDietUI(List<RecordFood> recordFoods) {
        // The total must start at zero before the cards add to it. For example, a breakfast of
        // 300.4 and a lunch of 500.3 give texts of 300 after the breakfast card and 801 after the
        // lunch card, since Math.round(800.7) is 801.
        todayCaolry = 0;
        initDietData(recordFoods);
        initDietCardView(TIME_TYPE_BREAKFAST, breakfastList, ll_card_breakfast);
        initDietCardView(TIME_TYPE_LUNCH, lunchList, ll_card_lunch);
        initDietCardView(TIME_TYPE_DINNER, dinnerList, ll_card_dinner);
        initDietCardView(TIME_TYPE_SNACKS_BREAKFAST, snacksBreakfastList, ll_card_snacks_breakfast);
        initDietCardView(TIME_TYPE_SNACKS_LUNCH, snacksLunchList, ll_card_snacks_lunch);
        initDietCardView(TIME_TYPE_SNACKS_DINNER, snacksDinnerList, ll_card_snacks_dinner);
        refreshAnalysisLayout();
    }

    private void initDietData(List<RecordFood> recordFoods) {
        // A null or empty list leaves all six lists empty.
        if (recordFoods == null || recordFoods.size() <= 0) {
            return;
        }
        for (int i = 0; i < recordFoods.size(); i++) {
            RecordFood recordFood = recordFoods.get(i);
            // Each record goes into at most one list. A time_type outside the six constants is
            // neither shown nor counted.
            if (recordFood.time_type == TIME_TYPE_BREAKFAST) {
                breakfastList.add(recordFood);
            } else if (recordFood.time_type == TIME_TYPE_LUNCH) {
                lunchList.add(recordFood);
            } else if (recordFood.time_type == TIME_TYPE_DINNER) {
                dinnerList.add(recordFood);
            } else if (recordFood.time_type == TIME_TYPE_SNACKS_BREAKFAST) {
                snacksBreakfastList.add(recordFood);
            } else if (recordFood.time_type == TIME_TYPE_SNACKS_LUNCH) {
                snacksLunchList.add(recordFood);
            } else if (recordFood.time_type == TIME_TYPE_SNACKS_DINNER) {
                snacksDinnerList.add(recordFood);
            }
        }
    }

    public void clearList() {
        breakfastList.clear();
        lunchList.clear();
        dinnerList.clear();
        snacksBreakfastList.clear();
        snacksLunchList.clear();
        snacksDinnerList.clear();
    }

    /**
     * 编辑记录
     */
    public void onEventMainThread(DietEvent eventEditDiet) {
        clearList();
        getDiets();
    }

    private void refreshAnalysisLayout() {
        // With no records at all only the empty-state layout shows. Otherwise configButton picks
        // between the pay and analysis layouts.
        if (breakfastList.size() <= 0 && lunchList.size() <= 0 && dinnerList.size() <= 0 &&
                snacksBreakfastList.size() <= 0 && snacksLunchList.size() <= 0 &&
                snacksDinnerList.size() <= 0) {
            llNone.setVisibility(View.VISIBLE);
            ll_pay.setVisibility(View.GONE);
            llAnalysis.setVisibility(View.GONE);
        } else {
            configButton();
            llNone.setVisibility(View.GONE);
        }
    }

    private void configButton() {
        if (isPay) {
            ll_pay.setVisibility(View.VISIBLE);
            llAnalysis.setVisibility(View.GONE);
        } else {
            ll_pay.setVisibility(View.GONE);
            llAnalysis.setVisibility(View.VISIBLE);
        }
    }

    private void initDietCardView(int time_type, ArrayList<RecordFood> recordFoodList, final
    LinearLayout ll_card) {
        // Each card layout reuses the same child ids, so the lookups are scoped to ll_card.
        RelativeLayout layout = (RelativeLayout) ll_card.findViewById(R.id.rl_meal);
        TextView tv_name = (TextView) ll_card.findViewById(R.id.tv_name);
        TextView tv_calory = (TextView) ll_card.findViewById(R.id.tv_calory);
        LinearLayout ll_list = (LinearLayout) ll_card.findViewById(R.id.ll_list);
        if (recordFoodList == null || recordFoodList.size() == 0) {
            ll_card.setVisibility(View.GONE);
        } else {
            ll_card.setVisibility(View.VISIBLE);
            // Old rows are removed so that redrawing a card does not append duplicates.
            ll_list.removeAllViews();
            tv_name.setText(FoodUtils.getDietName(this, time_type));
            float totalCalory = 0;
            if (recordFoodList == null && recordFoodList.size() <= 0) {
                return;
            }
            for (int i = 0; i < recordFoodList.size(); i++) {
                final RecordFood recordFood = recordFoodList.get(i);
                totalCalory = totalCalory + recordFood.calory;
                todayCaolry = todayCaolry + recordFood.calory;
                // A null row from getDietItemView is skipped, but that record's energy is already
                // counted.
                View view = getDietItemView(i, recordFood, (i == recordFoodList.size() - 1));
                if (view != null) {
                    ll_list.addView(view);
                }
            }
            // Both branches format the same rounded number through FoodUtils.showUnitValue. Only
            // the unit suffix differs. The daily texts are rewritten by every non-empty card, so
            // the last one written shows the full total.
            if (PrefUtils.isShowCaloryUnit()) {
                tv_calory.setText(String.format("%s千卡", FoodUtils.showUnitValue("" + Math.round
                        (totalCalory), true)));
                tvDayCalory.setText(String.format("总摄入 : %s千卡", FoodUtils.showUnitValue
                        ("" + Math.round(todayCaolry), true)));
                tvDayCalory2.setText(String.format("总摄入 : %s千卡", FoodUtils.showUnitValue
                        ("" + Math.round(todayCaolry), true)));
            } else {
                tv_calory.setText(String.format("%s千焦", FoodUtils.showUnitValue("" + Math.round
                        (totalCalory), true)));
                tvDayCalory.setText(String.format("总摄入 : %s千焦", FoodUtils.showUnitValue
                        ("" + Math.round(todayCaolry), true)));
                tvDayCalory2.setText(String.format("总摄入 : %s千焦", FoodUtils.showUnitValue
                        ("" + Math.round(todayCaolry), true)));
            }
        }
    }

    /**
     * Builds one tappable row for a record, or returns null when the record is null.
     */
    private View getDietItemView(final int index, final RecordFood recordFood, boolean isLastest) {
        View itemView = null;
        if (recordFood != null) {
            itemView = LayoutInflater.from(this).inflate(R.layout.view_card_item, null);
            TextView txt_name = (TextView) itemView.findViewById(R.id.tv_name);
            TextView txt_calory = (TextView) itemView.findViewById(R.id.tv_calory);
            TextView txt_count = (TextView) itemView.findViewById(R.id.tv_unit);
            txt_name.setText(recordFood.food_name);
            if (recordFood.unit_name != null) {
                // Grams show no decimals, so 150.0 becomes "150克". Other units use Java's default
                // number text, so 1.0 stays "1.0".
                if (recordFood.unit_name.equals("克")) {
                    txt_count.setText(String.format("%.0f", recordFood.amount) + recordFood
                            .unit_name);
                } else {
                    txt_count.setText(recordFood.amount + recordFood.unit_name);
                }
            }
            if (PrefUtils.isShowCaloryUnit()) {
                txt_calory.setText(String.format("%s千卡", FoodUtils.showUnitValue("" + Math
                        .round(recordFood.calory), true)));
            } else {
                txt_calory.setText(String.format("%s千焦", FoodUtils.showUnitValue("" + Math
                        .round(recordFood.calory), true)));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The edit dialog gets the meal type, the row's index within its meal list and
                    // the record. commitAllowingStateLoss lets the commit run even after the
                    // activity state has been saved.
                    EditDietFragment editDietFragment = EditDietFragment.newInstance(recordFood
                            .time_type, index, recordFood);
                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    transaction.add(editDietFragment, "editDietFragment");
                    transaction.commitAllowingStateLoss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return itemView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. Without it EventBus would keep this activity
        // reachable.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with null data is ignored entirely, including the super call. For code 175, the
        // scanned text comes in the "CODE_DATA" extra.
        if (data != null) {
            switch (requestCode) {
                case 175:
                    String code = data.getStringExtra("CODE_DATA");
                    if (code != null) {
                        searchFoodWithCode(code);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 搜索条形码或者二维码信息
     */
    private void searchFoodWithCode(final String code) {
        // An empty code starts no request.
        if (!TextUtils.isEmpty(code)) {
            MobclickAgent.onEvent(mContext, "click_food_search");
            showLoading();
            Api.getFoodWithBarcode(code, activity, new JsonCallback(activity) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    foodWithCode(code, object);
                }

                @Override
                public void finish() {
                    super.finish();
                    dismissLoading();
                }

                @Override
                public void fail(String message) {
                    super.fail(message);
                    SensorsUtils.app_food_barcode_result("failure");
                }
            });
        }
    }

    private void foodWithCode(String code, JSONObject object) {
        // Reported as a success once the request returns, even if no food matches.
        SensorsUtils.app_food_barcode_result("succeed");
        List<FoodInfo> foods = FastJsonUtils.parseList(object.optString("foods"), FoodInfo.class);
        if (foods == null || foods.size() == 0) {
            showUploadDialog(code);
        } else {
            // Only the first match is used. If it has no code, the not-found dialog is shown
            // instead.
            FoodInfo foodInfo = foods.get(0);
            if (TextUtils.isEmpty(foodInfo.code)) {
                showUploadDialog(code);
            } else {
                // Loads by the matched food's own code rather than the scanned text.
                loadFoodWithCode(foodInfo.code);
            }
        }
    }

    /**
     * 跳转添加页面
     */
    private void loadFoodWithCode(String code) {
        // Skips adding the fragment while the activity is finishing.
        if (!isFinishing()) {
            AddDietFragment addDietFragment = AddDietFragment.newInstance(record_on, code);
            addDietFragment.setChangeListener(new BaseDialogFragment
                    .onChangeListener() {
                @Override
                public void onFinish() {
                    // When the add dialog reports it is finished, this whole activity closes too.
                    finish();
                }
            });
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(addDietFragment, "addDietFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    private void showUploadDialog(String code) {
        new AlertDialog.Builder(this).setMessage("很抱歉，我们没有找到这个食物").setNegativeButton
                ("知道了", null).show();
    }

    public static void start(Context context) {
        // Without a saved token the user is sent to the phone login screen instead of this
        // activity.
        if (TextUtils.isEmpty(AccountUtils.getToken())) {
            Intent intent = new Intent(context, PhoneLoginActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, FoodAnalysisActivity.class);
            context.startActivity(intent);
        }
    }

}
