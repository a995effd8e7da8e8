/*
 * Dialog for logging one food into the diet record. It fetches the food by its code and feeds the
 * result to a DietKeyboard, where the user picks the amount and unit, and it offers a meal-type
 * tab strip and a date tab strip. The keyboard's result listener keeps mAmount, mCalory,
 * mFoodUnitId and mUnitName current. On commit these values and the selected tabs go to
 * Api.addFoodDietV2; on success the dialog closes and a DietEvent carrying a RecordFood is posted
 * on EventBus. Views are bound in onViewCreated and cleared in onDestroyView, so delayed or
 * asynchronous work must check that they still exist.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.EstimateFoodActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.FoodWithUnit;
import com.veldatia.food.model.RecordFood;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.veldatia.food.widgets.tablayout.TabModel;
import com.booheee.view.keyboard.DietKeyboard;
import com.booheee.view.keyboard.OnDietResultListener;
import com.booheee.view.keyboard.Unit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SearchAddDietFragment extends BaseDialogFragment {

    @InjectView(R.id.txt_title)
    TextView       txt_title;
    @InjectView(R.id.time_tab_layout)
    BooheeTabLayout dateTabLayout;
    @InjectView(com.ssyshg.tyty.R.id.diet_tab_layout)
    BooheeTabLayout dietTabLayout;
    @InjectView(R.id.diet_keyboard)
    DietKeyboard    diet_keyboard;
    /**
     * Food code sent to the server; set by newInstance, restored from the arguments, then
     * overwritten by the loaded food's code.
     */
    private String              mCode;
    /**
     * Stays 0 until the keyboard reports a result, and commit refuses any value of 0 or below.
     */
    private float               mAmount;
    private float               mCalory;
    private int                 mFoodUnitId;
    private String              mUnitName;
    /**
     * Meal code parsed from the selected diet tab: 1, 2, 3, 6, 7 or 8, as set up in initTab.
     */
    private int                 mTimeType;
    private String              mFoodName;
    private int                 food_id;
    private String              thumb_image_name;
    private String              record_on;
    private List<TabModel> mDateList;
    /**
     * Bound to the looper of the constructing thread; it posts delayRunnable, which onDetach
     * removes.
     */
    private Handler mHandler = new Handler();
    private List<TabModel> mDietTypeList;

    /**
     * The code is stored in a plain field and also in the arguments, so it is restored if the
     * fragment is recreated.
     */
    public static SearchAddDietFragment newInstance(String code) {
        SearchAddDietFragment addDietFragment = new SearchAddDietFragment();
        addDietFragment.mCode = code;
        Bundle args = new Bundle();
        args.putString("code", code);
        addDietFragment.setArguments(args);
        return addDietFragment;
    }

    private void initTitle() {
        txt_title.setText("添加饮食");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_add_diet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the plain field is empty, so the code is read back from the arguments
        // newInstance stored.
        if (mCode == null && getArguments() != null) {
            mCode = getArguments().getString("code");
        }
        // Views must be injected before initTitle and initTab touch them.
        ButterKnife.inject(this, view);
        initTitle();
        // Starts the asynchronous food lookup; the keyboard stays uninitialised until the response
        // arrives.
        getFoodShowWithLight(mCode);
        initTab();
    }

    private void initTab() {
        // Each tab's value is the meal code as a string; createEating parses it with
        // Integer.parseInt, so the values must stay numeric.
        mDietTypeList = new ArrayList<>();
        mDietTypeList.add(new TabModel("早餐", String.valueOf(1)));
        mDietTypeList.add(new TabModel("午餐", String.valueOf(2)));
        mDietTypeList.add(new TabModel("晚餐", String.valueOf(3)));
        mDietTypeList.add(new TabModel("上午加餐", String.valueOf(6)));
        mDietTypeList.add(new TabModel("下午加餐", String.valueOf(7)));
        mDietTypeList.add(new TabModel("晚上加餐", String.valueOf(8)));
        dietTabLayout.setupChild(mDietTypeList);

        mDateList = generateDateList();
        dateTabLayout.setupChild(mDateList);
        // The first scroll of both strips is deferred by 500 ms through delayRunnable instead of
        // being done here.
        mHandler.postDelayed(delayRunnable, 500);
    }

    private List<TabModel> generateDateList() {
        List<TabModel> modelList = new ArrayList<>();
        // One day is 86,400,000 ms and five days are 432,000,000 ms. Both are below
        // Integer.MAX_VALUE, so the int products do not overflow before they are added to the long
        // time.
        Date tomorrow = new Date(new Date().getTime() + (1000 * 60 * 60 * 24));
        Date previous = new Date(new Date().getTime() - (1000 * 60 * 60 * 24 * 5));
        // The range runs from five days ago to tomorrow. Index 5, which delayRunnable scrolls to,
        // is today when both ends are listed: five earlier days, today, tomorrow.
        List<String> list = DateFormatUtils.getEveryday(
                DateFormatUtils.date2string(previous, "yyyy-MM-dd"), DateFormatUtils.date2string(tomorrow,
                        "yyyy-MM-dd"));
        if (list.size() > 0) {
            for (String dateStr : list) {
                // Today's tab gets a fixed label, and other days turn yyyy-MM-dd into M-d,
                // dropping the year and leading zeros. The tab value keeps the full yyyy-MM-dd
                // string, which is later sent as record_on.
                if (DateFormatUtils.isToday(dateStr)) {
                    modelList.add(new TabModel("今天", dateStr));
                } else {
                    modelList.add(new TabModel(DateFormatUtils.string2String(dateStr, "yyyy-MM-dd", "M-d"),
                            dateStr));
                }
            }
        }
        return modelList;
    }

    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // dateTabLayout is null after ButterKnife.reset, so the check avoids touching a
            // destroyed layout, and the size check keeps index 5 in range. The meal tab moves to
            // the index saved by the last commit.
            if (dateTabLayout != null && mDateList.size() > 5) {
                dateTabLayout.scrollToTab(5);
                dietTabLayout.scrollToTab(PrefUtils.getDietType());
            }
        }
    };

    @Override
    public void onDetach() {
        // Removes a pending delayRunnable so it cannot run after the fragment leaves its activity.
        mHandler.removeCallbacks(delayRunnable);
        super.onDetach();
    }

    @OnClick({R.id.txt_commit, R.id.txt_cancel, R.id.tv_estimate})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.txt_commit:
                // mAmount is set only by the keyboard listener, so this also blocks commit when
                // the food never loaded. The early return skips the tracking call at the end,
                // hence the extra call here.
                if (mAmount <= 0) {
                    LogUtils.showShort("输入不能为零");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "click_add_diet");
                createEating();
                break;
            case R.id.tv_estimate:
                EstimateFoodActivity.start(getActivity());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initDietKeyboard(FoodWithUnit food) {
        // Copies the loaded food into the fields used by the request and the event.
        food_id = food.food_id;
        mCalory = food.calory;
        mCode = food.code;
        mFoodName = food.name;
        List<Unit> units = new ArrayList<>();
        if (food.units != null && food.units.size() != 0) {
            units.addAll(food.units);
        } else {
            Unit coo = new Unit();
            mUnitName = "克";
            coo.unit_name = mUnitName;
            coo.eat_weight = "1.0";
            units.add(coo);
        }
        // Every keyboard result replaces the amount, calories, unit id and unit name, and these
        // are the values createEating sends and posts.
        diet_keyboard.setOnResultListener(new OnDietResultListener() {
            @Override
            public void onResult(float amount, float calory, int unit_id, String unit_name) {
                mAmount = amount;
                mCalory = calory;
                mFoodUnitId = unit_id;
                mUnitName = unit_name;
            }
        });
        // Starts the keyboard at 100 with the first unit selected, passing mCalory divided by 100:
        // a food.calory of 250 becomes 2.5.
        diet_keyboard.init(100, mCalory / 100, units.get(0), units);
        if (!TextUtils.isEmpty(food.thumb_image_name)) {
            thumb_image_name = food.thumb_image_name;
        }
    }

    private void createEating() {
        mTimeType = Integer.parseInt(dietTabLayout.getSelected());
        // Saves the selected meal tab index so delayRunnable preselects it the next time the
        // dialog opens.
        PrefUtils.setDietType(dietTabLayout.getSelectedIndex());
        showLoading();

        // Maps the meal code to an analytics label; a code that matches no branch keeps the
        // breakfast default.
        String eventTime = "breakfast";
        if (mTimeType == FoodAnalysisActivity.TIME_TYPE_BREAKFAST) {
            eventTime = "breakfast";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_LUNCH) {
            eventTime = "lunch";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_DINNER) {
            eventTime = "dinner";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_BREAKFAST) {
            eventTime = "breakfast_extra";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_LUNCH) {
            eventTime = "lunch_extra";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_DINNER) {
            eventTime = "dinner_extra";
        }
        SensorsUtils.app_food_eating_record("food_detail", eventTime);
        // paramsWithFoodRecord reads both tabs again when the request is built, so the values sent
        // are the ones selected at commit.
        Api.addFoodDietV2(paramsWithFoodRecord(), getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The dialog closes before the event is posted. The event has edit type 1 and
                // carries the field values as they are when the response arrives.
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new DietEvent().setTimeType(mTimeType).setEditType(1)
                        .setRecordFood(new RecordFood(food_id, mFoodName, mTimeType, mCode, mAmount, mFoodUnitId, mUnitName, mCalory)));
                LogUtils.showShort("记录成功");
            }

            @Override
            public void finish() {
                super.finish();
                // Hides the loading indicator shown before the request started.
                dismissLoading();
            }
        });
    }

    private JsonParams paramsWithFoodRecord() {
        JsonParams params = new JsonParams();
        // record_on is the selected date tab's yyyy-MM-dd value, and time_type repeats the parse
        // done in createEating.
        mTimeType = Integer.parseInt(dietTabLayout.getSelected());
        record_on = dateTabLayout.getSelected();
        params.put("token", AccountUtils.getToken());
        params.put("record_on", record_on);
        params.put("amount", mAmount);
        params.put("code", mCode);
        params.put("food_unit_id", mFoodUnitId);
        params.put("time_type", mTimeType);
        params.put("food_name", mFoodName);
        return params;
    }

    private void getFoodShowWithLight(String code) {
        // With an empty code no request is made, so the keyboard is never set up and commit stays
        // blocked.
        if (!TextUtils.isEmpty(code)) {
            Api.getFoodShowWithLight(code, getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    FoodWithUnit food = FastJsonUtils.fromJson(object, FoodWithUnit.class);
                    // The response can arrive after the fragment has been removed. isAdded then
                    // skips keyboard setup, whose views may already be cleared.
                    if (food != null && isAdded()) {
                        initDietKeyboard(food);
                    }
                }

            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views so the fragment keeps no reference to the destroyed hierarchy;
        // any later code must null-check them.
        ButterKnife.reset(this);
    }

}
