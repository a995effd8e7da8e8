/*
 * Dialog that records one food portion for a given day. The fragment loads the food by its code,
 * lets the user pick a meal tab and an amount on the diet keyboard, and posts the record to the
 * server. The view setup starts an async food lookup, and the reply configures the keyboard. The
 * keyboard's result listener keeps the amount, calory and unit fields current. On commit, the
 * selected tab's value becomes the time type sent to the server. A successful save dismisses the
 * dialog and posts a DietEvent carrying the same values on the EventBus.
 */
package com.veldatia.food.fragment;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.veldatia.food.util.GsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.widgets.highlight.HighLight;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.veldatia.food.widgets.tablayout.TabModel;
import com.booheee.view.keyboard.DietKeyboard;
import com.booheee.view.keyboard.OnDietResultListener;
import com.booheee.view.keyboard.Unit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddDietFragment extends BaseDialogFragment {
    @InjectView(R.id.txt_title)
    TextView     txtTitle;
    @InjectView(R.id.civ_diet_image)
    CircleImageView civDietImage;
    @InjectView(R.id.tv_diet_name)
    TextView     tvDietName;
    @InjectView(com.ssyshg.tyty.R.id.diet_tab_layout)
    BooheeTabLayout dietTabLayout;
    @InjectView(R.id.diet_keyboard)
    DietKeyboard dietKeyboard;
    @InjectView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Tab label and server time-type code pairs. The list is null until initTab runs, and
     * delayRunnable checks for that.
     */
    private List<TabModel> mDietTypeList;

    private int   mTimeType;
    /**
     * Stays 0 until the keyboard reports an amount, so commit is refused until the user enters a
     * positive value.
     */
    private float mAmount;
    /**
     * Starts as the model's calory, then is replaced by the keyboard's computed calory for the
     * entered amount.
     */
    private float mCalory;
    private int   mFoodUnitId;
    private String mUnitName;
    private String mCode;
    private String mFoodName;
    private String   record_on;
    private int food_id;

    private Handler mHandler = new Handler();
    /**
     * Scrolls the tab layout to the index saved by the last commit, so the dialog reopens on the
     * meal chosen before. The runnable is posted by initTab and removed in onDetach.
     */
    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDietTypeList != null) {
                int index = PrefUtils.getDietType();
                dietTabLayout.scrollToTab(index);
            }
        }
    };

    /**
     * Arguments are kept in plain fields and also in a Bundle, so they are restored if the system
     * recreates the fragment.
     */
    public static AddDietFragment newInstance(String record_on, String code) {
        AddDietFragment fragment = new AddDietFragment();
        fragment.record_on = record_on;
        fragment.mCode = code;
        Bundle args = new Bundle();
        args.putString("record_on", record_on);
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    private void initTitle() {
        txtTitle.setText("添加饮食");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_diet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null mCode means the plain fields were not set, as happens when the system re-creates
        // the fragment, so the values are read back from the arguments Bundle.
        if (mCode == null && getArguments() != null) {
            record_on = getArguments().getString("record_on");
            mCode = getArguments().getString("code");
        }
        // Injection has to come first, because each call below uses the injected views.
        ButterKnife.inject(this, view);
        initTitle();
        // The food lookup is asynchronous, so the keyboard and the header stay empty until the
        // reply arrives.
        getFoodShowWithLight(mCode);
        initTab();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before the view exists, which is why checkGuide delays the highlight by
        // 500 ms until llContent has been injected.
        checkGuide();
    }

    private void checkGuide() {
        // The guide keeps appearing on each open until its flag is set by tapping the highlight.
        if (!PrefUtils.isAddFoodGuide()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHighLight();
                }
            }, 500);
        }
    }

    private void showHighLight() {
        try {
            HighLight highLight = new HighLight(getActivity()).anchor(llContent).addHighLight
                    (com.ssyshg.tyty.R.id.diet_tab_layout, R.layout.view_add_diet_highlight, new HighLight
                            .OnPosCallback() {

                        @Override
                        public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight
                                .MarginInfo marginInfo) {
                            marginInfo.rightMargin = 0;
                            // The guide layout is placed flush right with no right margin. Its
                            // bottom margin is the given bottom margin plus twice the tab layout's
                            // height, e.g. 300 + 2 × 48 = 396.
                            marginInfo.bottomMargin = bottomMargin + 2 * rectF.height();
                        }
                    });
            highLight.show();
            highLight.setOnHighLightClickListener(new HighLight.OnHighLightClickListener() {
                @Override
                public void onClick() {
                    PrefUtils.setAddFoodGuide(true);
                }
            });
        } catch (Exception e) {
        }


    }

    private void initTab() {
        mDietTypeList = new ArrayList<>();
        // The second value is the time-type code that createEating parses and sends: 1 to 3 are
        // the main meals, and 6 to 8 are the snacks after each of them.
        mDietTypeList.add(new TabModel("早餐", String.valueOf(1)));
        mDietTypeList.add(new TabModel("午餐", String.valueOf(2)));
        mDietTypeList.add(new TabModel("晚餐", String.valueOf(3)));
        mDietTypeList.add(new TabModel("上午加餐", String.valueOf(6)));
        mDietTypeList.add(new TabModel("下午加餐", String.valueOf(7)));
        mDietTypeList.add(new TabModel("晚上加餐", String.valueOf(8)));
        dietTabLayout.setupChild(mDietTypeList);
        // The scroll to the saved tab waits 500 ms so that it runs after the tabs have been set
        // up.
        mHandler.postDelayed(delayRunnable, 500);
    }


    @OnClick({R.id.txt_cancel, R.id.txt_commit, R.id.tv_estimate})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_commit:
                // This early return skips the shared tracking call at the end, so the event is
                // tracked here instead.
                if (mAmount <= 0) {
                    LogUtils.showShort("输入不能为零");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "click_add_diet");
                createEating();
                break;
            case R.id.txt_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_estimate:
                EstimateFoodActivity.start(getActivity());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void createEating() {
        // The selected tab's value string becomes the time type, e.g. "6" for the morning snack.
        // Its index is saved for the next time the dialog opens.
        mTimeType = Integer.parseInt(dietTabLayout.getSelected());
        PrefUtils.setDietType(dietTabLayout.getSelectedIndex());
        showLoading();
        String param;

        // The label is used only for the analytics call, and the request itself sends the numeric
        // mTimeType. An unmatched code is labelled "breakfast".
        if (mTimeType == FoodAnalysisActivity.TIME_TYPE_BREAKFAST) {
            param = "breakfast";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_LUNCH) {
            param = "lunch";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_DINNER) {
            param = "dinner";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_BREAKFAST) {
            param = "breakfast_extra";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_LUNCH) {
            param = "lunch_extra";
        } else if (mTimeType == FoodAnalysisActivity.TIME_TYPE_SNACKS_DINNER) {
            param = "dinner_extra";
        } else {
            param = "breakfast";
        }
        SensorsUtils.app_food_eating_record("food_record", param);
        // The success path builds the DietEvent from the current fields, with edit type 1. The
        // finish callback hides the loading indicator shown above.
        Api.addFoodDietV2(paramsWithFoodRecord(), getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new DietEvent().setTimeType(mTimeType).setEditType(1).setRecordFood(new RecordFood
                        (food_id, mFoodName, mTimeType, mCode, mAmount, mFoodUnitId, mUnitName, mCalory)));
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    private JsonParams paramsWithFoodRecord() {
        JsonParams mParams = new JsonParams();
        mParams.put("token", AccountUtils.getToken());
        mParams.put("record_on", record_on);
        // The amount is in the unit the keyboard reports through food_unit_id, and calory is not
        // sent.
        mParams.put("amount", mAmount);
        mParams.put("code", mCode);
        mParams.put("food_unit_id", mFoodUnitId);
        mParams.put("time_type", mTimeType);
        mParams.put("food_name", mFoodName);
        return mParams;
    }

    private void initDietKeyboard(FoodWithUnit model) {
        food_id = model.food_id;
        mCalory = model.calory;
        mCode = model.code;
        mFoodName = model.name;
        List<Unit> unitList = new ArrayList<>();
        // A food with no units gets a single gram unit with eat_weight "1.0", and the unit name is
        // set here. Otherwise the name comes only from keyboard results.
        if (model.units == null || model.units.size() == 0) {
            Unit unit = new Unit();
            mUnitName = "克";
            unit.unit_name = mUnitName;
            unit.eat_weight = "1.0";
            unitList.add(unit);
        } else {
            unitList.addAll(model.units);
        }
        dietKeyboard.setOnResultListener(new OnDietResultListener() {
            @Override
            public void onResult(float amount, float calory, int food_unit_id, String unit_name) {
                mAmount = amount;
                mCalory = calory;
                mFoodUnitId = food_unit_id;
                mUnitName = unit_name;
            }
        });
        // The keyboard starts at 100 with the model calory divided by 100, e.g. 250 → 2.5. The
        // first unit in the list is the default.
        dietKeyboard.init(100, mCalory / 100, unitList.get(0), unitList);
        ImageLoader.loadingImage(civDietImage, "http://" + model.thumb_image_name, R.drawable
                .img_default_food_thumbnail);
        tvDietName.setText(model.name);
    }


    private void getFoodShowWithLight(String code) {
        if (!TextUtils.isEmpty(code)) {
            Api.getFoodShowWithLight(code, getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    FoodWithUnit model = GsonUtils.parseJson(object.toString(), FoodWithUnit.class);
                    // The reply can arrive after the fragment is removed. isAdded guards against
                    // touching views that reset has already nulled.
                    if (model != null && isAdded()) {
                        initDietKeyboard(model);
                    }
                }
            });
        }
    }


    @Override
    public void onDetach() {
        // Removing the pending scroll keeps it from running against a fragment that is no longer
        // attached.
        mHandler.removeCallbacks(delayRunnable);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

}
