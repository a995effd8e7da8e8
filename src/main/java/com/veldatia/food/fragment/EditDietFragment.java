/*
 * A dialog for changing or deleting one recorded food entry. newInstance keeps the meal type, list
 * index and RecordFood in fields only, so a dialog the system recreates has no record and
 * dismisses itself. On view creation it sets the title and six meal tabs, then fetches the food's
 * details by code. When they arrive, they set up the DietKeyboard, whose listener writes amount,
 * calories, unit id and unit name back into mRecordFood. After the server accepts a commit or a
 * confirmed delete, the dialog closes and posts a DietEvent with edit type 2 or 3 and the index.
 */
package com.veldatia.food.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.veldatia.food.model.FoodWithUnit;
import com.veldatia.food.model.RecordFood;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.GsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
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
import com.ssyshg.tyty.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditDietFragment extends BaseDialogFragment {

    @InjectView(com.veldatia.food.R.id.txt_title)
    TextView              txt_title;
    @InjectView(com.veldatia.food.R.id.txt_name)
    TextView              txt_name;
    @InjectView(com.veldatia.food.R.id.txt_calory)
    TextView              txt_calory;
    @InjectView(com.veldatia.food.R.id.diet_keyboard)
    DietKeyboard          diet_keyboard;
    @InjectView(R.id.diet_tab_layout)
    BooheeTabLayout       dietTabLayout;

    /**
     * Meal code matching a tab's tabDes (1, 2, 3, 6, 7 or 8). It picks the initial tab and is
     * overwritten from the selected tab on commit.
     */
    private int           mTimeType;
    private RecordFood mRecordFood;
    /**
     * Not used here except to be passed through in the DietEvent posted after an update or delete.
     */
    private int        mIndex;

    /**
     * Values are stored only in fields, not in arguments, so they are lost if the system recreates
     * the dialog.
     */
    public static EditDietFragment newInstance(int time_type, int index, RecordFood recordFood) {
        EditDietFragment frag = new EditDietFragment();
        frag.mTimeType = time_type;
        frag.mRecordFood = recordFood;
        frag.mIndex = index;
        return frag;
    }

    private void initTitle() {
        txt_title.setText("修改饮食");
        if (mRecordFood != null) {
            txt_name.setText(mRecordFood.food_name);
        }
    }

    /**
     * Used only for the delayed scroll to the starting tab.
     */
    private Handler mHandler = new Handler();

    /**
     * Example: mTimeType 6 matches the fourth tab (index 3), which is scrolled to 500 ms later.
     * With no match, no scroll is scheduled.
     */
    private void initTab() {
        List<TabModel> mDietTypeList = new ArrayList<>();
        mDietTypeList.add(new TabModel("早餐", String.valueOf(1)));
        mDietTypeList.add(new TabModel("午餐", String.valueOf(2)));
        mDietTypeList.add(new TabModel("晚餐", String.valueOf(3)));
        mDietTypeList.add(new TabModel("上午加餐", String.valueOf(6)));
        mDietTypeList.add(new TabModel("下午加餐", String.valueOf(7)));
        mDietTypeList.add(new TabModel("晚上加餐", String.valueOf(8)));

        dietTabLayout.setupChild(mDietTypeList);
        for (int i = 0; i < mDietTypeList.size(); i++) {
            if (TextUtils.equals(mDietTypeList.get(i).tabDes, String.valueOf(mTimeType))) {
                final int currentTab = i;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be reset by then if the dialog closed within the delay, so
                        // the scroll is skipped.
                        if (dietTabLayout != null) {
                            dietTabLayout.scrollToTab(currentTab);
                        }
                    }
                }, 500);
                break;
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.veldatia.food.R.layout.fragment_edit_diet, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Views are injected here rather than in onCreateView, so every field access must come
        // after this line.
        ButterKnife.inject(this, rootView);
        initTitle();
        initTab();
        // mRecordFood is absent when the system recreates the dialog, which is then closed; the
        // keyboard is set up only after the food details load.
        if (mRecordFood == null) {
            dismissAllowingStateLoss();
            return;
        }
        // With an empty code no request is made and the keyboard is never initialised, leaving
        // amount and unit as the record had them.
        getFoodShowWithLight(mRecordFood.code);
    }

    @OnClick({com.veldatia.food.R.id.txt_cancel, com.veldatia.food.R.id.txt_commit, com.veldatia.food.R.id.txt_delete})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case com.veldatia.food.R.id.txt_delete:
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定要删除吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int id) {
                                deleteEating();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case com.veldatia.food.R.id.txt_cancel:
                dismissAllowingStateLoss();
                break;
            case com.veldatia.food.R.id.txt_commit:
                // amount reflects the last keyboard result, or the record's original value if the
                // keyboard never reported one.
                float amout = mRecordFood.amount;
                if (amout <= 0) {
                    LogUtils.showShort("输入不能为零");
                    // This early return skips the tracking call at the end of the method, so it
                    // makes the call itself.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "click_add_diet");
                updateEating();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initDietKeyboard(FoodWithUnit food) {
        List<Unit> tempUnit = new ArrayList<>();
        // A food without units gets a single gram unit with eat_weight "1.0", and the record's
        // unit name is switched to it so getCurrentUnit finds it.
        if (food.units == null || food.units.size() == 0) {
            Unit mUnit = new Unit();
            mRecordFood.unit_name = "克";
            mUnit.unit_name = mRecordFood.unit_name;
            mUnit.eat_weight = "1.0";
            tempUnit.add(mUnit);
        } else {
            tempUnit.addAll(food.units);
        }
        // init listener
        diet_keyboard.setOnResultListener(new OnDietResultListener() {
            @Override
            public void onResult(float amount, float calory, int unit_id, String unit_name) {
                mRecordFood.amount = amount;
                mRecordFood.calory = calory;
                mRecordFood.food_unit_id = unit_id;
                mRecordFood.unit_name = unit_name;
            }
        });
        // The keyboard starts from the recorded amount and from the unit whose name matches the
        // record's.
        diet_keyboard.init(mRecordFood.amount, food.calory / 100, getCurrentUnit(tempUnit), tempUnit);
        if (PrefUtils.isShowCaloryUnit()) {
            // Example: food.calory 250.4 shows "250千卡". In joule mode the value is first converted
            // by FoodUtils.calory2Joule and then rounded.
            txt_calory.setText(String.format("%d千卡", Math.round(food.calory)));
        } else {
            txt_calory.setText(String.format("%d千焦", Math.round(FoodUtils.calory2Joule(food.calory))));
        }
    }

    /**
     * Falls back to the first unit when no name matches. units must be non-empty, which
     * initDietKeyboard guarantees by adding the gram unit.
     */
    private Unit getCurrentUnit(List<Unit> units) {
        Unit unit = units.get(0);
        for (int i = 0; i < units.size(); i++) {
            if (TextUtils.equals(mRecordFood.unit_name, units.get(i).unit_name)) {
                unit = units.get(i);
                break;
            }
        }
        return unit;
    }


    private void updateEating() {
        // The meal code comes from the currently selected tab, so picking a different tab moves
        // the entry to that meal.
        mTimeType = Integer.parseInt(dietTabLayout.getSelected());
        mRecordFood.time_type = mTimeType;
        showLoading();
        Api.updateFoodDiet(mRecordFood.id, paramsWithFoodRecord(), getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                dismissAllowingStateLoss();
                // Posted after dismissal, carrying the record with the keyboard's latest values
                // and the new meal code.
                EventBus.getDefault().post(new DietEvent().setTimeType(mTimeType).setRecordFood(mRecordFood).setIndex(mIndex).setEditType(2));
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * Reads mTimeType, so updateEating must set it from the tab before building the params.
     */
    private JsonParams paramsWithFoodRecord() {
        JsonParams params = new JsonParams();
        params.put("token", AccountUtils.getToken());
        params.put("code", mRecordFood.code);
        params.put("amount", mRecordFood.amount);
        params.put("food_unit_id", mRecordFood.food_unit_id);
        params.put("time_type", mTimeType);
        return params;
    }


    private void deleteEating() {
        showLoading();
        Api.deleteFoodDiet(mRecordFood.id, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                dismissAllowingStateLoss();
                // The delete event carries only meal type, index and edit type 3, with no record.
                if (mRecordFood != null) {
                    EventBus.getDefault().post(new DietEvent().setTimeType(mTimeType).setIndex(mIndex).setEditType(3));
                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    private void getFoodShowWithLight(String code) {
        if (!TextUtils.isEmpty(code)) {
            Api.getFoodShowWithLight(code, getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    initUI(object);
                }
            });
        }
    }

    private void initUI(JSONObject object) {
        FoodWithUnit food = GsonUtils.parseJson(object.toString(), FoodWithUnit.class);
        // isAdded skips keyboard setup when the response arrives after the dialog has closed and
        // its views were reset.
        if (food != null && isAdded()) {
            initDietKeyboard(food);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views become null here, which is why the delayed tab scroll checks dietTabLayout for
        // null.
        ButterKnife.reset(this);
    }
}
