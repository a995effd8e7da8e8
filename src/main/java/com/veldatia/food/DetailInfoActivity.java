/*
 * Shows the nutrition detail screen for one food, identified by a code passed in the launching
 * Intent. onCreate reads the code, and requestData fetches the food from the "food" service. On
 * success the parsed FoodInfo drives initData, which fills the header, appraisal, recipe entry,
 * portion card, unit tabs and ingredient rows; the favourite status is then fetched from the
 * "ifood" service. mFoodInfo, mDataList, unitList, currentUnitPosition and isCollection are shared
 * between these steps and the click handlers, and the screen is clickable before the response
 * arrives, so handlers check mFoodInfo for null. EventBus registration spans onCreate to
 * onDestroy: comment events reload the food and login events recheck the favourite.
 */
package com.veldatia.food;

import com.veldatia.food.new_app.AppRouter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.veldatia.food.fragment.SearchAddDietFragment;
import com.veldatia.food.model.FoodCompare;
import com.veldatia.food.model.FoodInfo;
import com.veldatia.food.model.FoodLikeInfo;
import com.veldatia.food.model.FoodShoppingInfo;
import com.veldatia.food.model.IngredientInfo;
import com.veldatia.food.model.Unit;
import com.veldatia.food.model.event.CommentEvent;
import com.veldatia.food.model.event.FoodFavoriteEvent;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.model.event.UnitEvent;
import com.veldatia.food.ui.ingredient.IngredientInfoActivity;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailInfoActivity extends SwipeBackActivity {
    public static final String KEY_FOOD_CODE  = "key_food_code";
    public static final String OWN_RECIPE     = "own";
    public static final String DOUGUO_RECIPE  = "douguo";
    /**
     * Number of portion rows that are always shown. Rows at index 2 and beyond start hidden and
     * are toggled by cbUnits, and the toggle appears only when there are more rows than this.
     */
    public static final int    MIN_UNIT_SIZE  = 2;
    public static final int    FOOD_NONE      = 0;
    public static final int    FOOD_LIKE      = 1;
    public static final int    FOOD_UNLIKE    = -1;
    @InjectView(R.id.iv_food_icon)
    CircleImageView                 ivFoodIcon;
    @InjectView(R.id.tv_food_name)
    TextView                        tvFoodName;
    @InjectView(R.id.tv_calory)
    TextView                        tvCalory;
    @InjectView(R.id.tv_calory_unit)
    TextView                        tvCaloryUnit;
    @InjectView(R.id.tv_weight)
    TextView                        tvWeight;
    @InjectView(R.id.rg_unit)
    RadioGroup                      rgUnit;
    @InjectView(R.id.rb_calory)
    RadioButton                     rbCalory;
    @InjectView(R.id.rb_kjoule)
    RadioButton                     rbKjoule;
    @InjectView(R.id.iv_light)
    ImageView                       ivHealthLight;
    @InjectView(R.id.ll_recipe)
    LinearLayout                    llRecipe;
    @InjectView(R.id.ll_compare)
    LinearLayout                    llCompare;
    @InjectView(R.id.ll_compare_content)
    LinearLayout                    llCompareContent;
    @InjectView(R.id.ll_units)
    LinearLayout                    llUnits;
    @InjectView(R.id.ll_units_checkbox)
    LinearLayout                    llUnitsCheckbox;
    @InjectView(R.id.cb_units)
    CheckBox                        cbUnits;
    @InjectView(R.id.ll_units_item)
    LinearLayout                    llUnitsItem;
    @InjectView(R.id.tv_appraise)
    TextView                        tvAppraise;
    @InjectView(R.id.iv_compare)
    ImageView                       ivCompare;
    @InjectView(R.id.tv_compare_amount)
    TextView                        tvCompateAmount;
    @InjectView(R.id.tv_compare_info)
    TextView                        tvCompareInfo;
    @InjectView(R.id.ll_ingredient)
    LinearLayout                    llIngredient;
    @InjectView(R.id.tv_uploader)
    TextView                        tvUploader;
    @InjectView(R.id.ll_uploader)
    LinearLayout                    llUploader;
    @InjectView(R.id.rl_calory_info)
    RelativeLayout                  rlCaloryInfo;
    @InjectView(R.id.tv_gi_value)
    TextView                        tvGiValue;
    @InjectView(R.id.tv_gi_level)
    TextView                        tvGiLevel;
    @InjectView(R.id.tv_gl_value)
    TextView                        tvGlValue;
    @InjectView(R.id.tv_gl_level)
    TextView                        tvGlLevel;
    @InjectView(R.id.ll_gi_layout)
    LinearLayout                    llGiLayout;
    @InjectView(R.id.ll_appraise)
    LinearLayout                    llAppraise;
    @InjectView(R.id.stl_unit)
    SegmentTabLayout                stlUnit;
    @InjectView(R.id.tv_unit_title)
    TextView                        tvUnitTitle;
    @InjectView(R.id.view_favorite)
    TextView                        viewFavorite;
    /**
     * Null until the detail request succeeds. onResume, the login handler and most click branches
     * test it before use.
     */
    private FoodInfo                mFoodInfo;
    /**
     * Ingredient rows built from mFoodInfo by initIngredient, with values per 100 g.
     * changeUnitInDataList rewrites the energy row whenever the energy unit changes.
     */
    private List<IngredientInfo>    mDataList     = new ArrayList<>();
    /**
     * Favourite state, either as last reported by the server or as flipped after a confirmed add
     * or remove. collect() uses it to choose between removing and adding.
     */
    private boolean                 isCollection  = false;
    private FoodLikeInfo            foodLikeInfo;
    private FoodShoppingInfo        mShoppingInfo;
    private String                  foodCode;
    /**
     * Tab units in tab order: a fixed per-100 entry at index 0, then the food's own units. A tab
     * position therefore indexes straight into this list.
     */
    private List<Unit>              unitList      = new ArrayList<>();
    /**
     * Index of the selected unit tab in unitList. It stays 0 until the user picks another tab.
     */
    private int                     currentUnitPosition = 0;

    /**
     * One handler for every clickable view wired by the view injector, dispatching on the view id.
     * The analytics click hook must run on every exit, so the early return for a rapid repeat tap
     * also tracks the view.
     */
    @OnClick({R.id.iv_food_icon, R.id.tv_see_more, R.id.ll_recipe,
            R.id.view_favorite, R.id.view_bug, R.id.view_compare,
            R.id.view_record})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ViewUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_food_icon:
                if (mFoodInfo != null) {
                    LargeImageActivity.start(this, mFoodInfo.name, mFoodInfo.large_image_url);
                }
                break;

            case R.id.tv_see_more:
                // Passes the ingredient list scaled by the current tab's eat_weight, with the tab
                // title as the label for that screen.
                IngredientInfoActivity.start(this,
                        getCurrentIngredientInfo(mDataList), tvUnitTitle.getText().toString());
                break;

            case R.id.ll_recipe:
                if (mFoodInfo == null)
                    break;
                // Only the two known recipe sources open a screen. Any other recipe_type does
                // nothing, which matches initData hiding llRecipe in that case.
                if (OWN_RECIPE.equals(mFoodInfo.recipe_type)) {
                    BooheeRecipeActivity.start(this, mFoodInfo.code);
                } else if (DOUGUO_RECIPE.equals(mFoodInfo.recipe_type)) {
                    RecipeActivity.start(this, mFoodInfo.code);
                }
                break;

            case R.id.view_favorite:
                collect();
                break;

            case R.id.view_bug:
                // Correction reports need an account. Without one the user is sent to sign-in and
                // nothing else happens.
                if (!AccountUtils.isLogin()) {
                    AppRouter.Companion.toPhoneLoginActivity(activity);
                } else {
                    if (mFoodInfo != null) {
                        // The food code is appended as the foodCode query parameter to the
                        // correction page base address.
                        BrowserActivity.start(this, DietitianUrlUtils.getFoodCorrection()
                                + "?foodCode=" + mFoodInfo.code);
                    }
                }
                break;

            case R.id.view_compare:
                if (mFoodInfo != null) {
                    SensorsUtils.app_food_search_comparison_ck();
                    FoodCompareActivity.startWithCode(activity, mFoodInfo.code);
                }
                break;

            case R.id.view_record:
                // Recording a meal requires login; the break skips adding the fragment.
                if (!AccountUtils.isLogin()) {
                    AppRouter.Companion.toPhoneLoginActivity(activity);
                    break;
                }
                // The fragment is added by tag with no container view. commitAllowingStateLoss
                // lets the add go through even after the activity state has been saved.
                SearchAddDietFragment searchAddDietFragment = SearchAddDietFragment.newInstance(foodCode);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(searchAddDietFragment, "searchAddDietFragment");
                transaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @OnCheckedChanged(R.id.cb_units)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Updates the toggle label first, then shows or hides the extra portion rows to match the
        // new checked state.
        cbUnits.setText(isChecked ? R.string.detail_info_unit_show : R.string.detail_info_unit_hide);
        changeUnits();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info);
        // Views must be injected before requestData runs, because its callback writes into them.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        foodCode = getIntent().getStringExtra(KEY_FOOD_CODE);

        // requestData closes the activity at once when no food code was passed.
        requestData();
        SensorsUtils.app_food_foods_detail_view();
    }

    /**
     * Fills every section from mFoodInfo. It runs on each successful detail response, so it runs
     * again after a CommentEvent reload. initCalory must run before the ingredient steps only for
     * layout order, but initCompare (inside it) must precede initUnits, because initUnits reads
     * llCompareContent's visibility.
     */
    private void initData() {
        setTitle(mFoodInfo.name);
        ImageLoader.loadingFoodIcon(ivFoodIcon, mFoodInfo.thumb_image_url);

        // On the first call the listener is not attached yet, so setting the buttons from the
        // saved preference does not trigger a unit change.
        boolean isShowCalory = PrefUtils.isShowCaloryUnit();
        rbCalory.setChecked(isShowCalory);
        rbKjoule.setChecked(!isShowCalory);
        rgUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change calls FoodUtils.changeShowUnit without consulting checkedId. It then
                // redraws the energy header, weight, unit label and the ingredient energy row, and
                // posts UnitEvent so other subscribers can refresh.
                FoodUtils.changeShowUnit();
                tvCalory.setText(FoodUtils.showUnitValue(mFoodInfo.calory, true));
                tvWeight.setText(FoodUtils.showFoodWeight(mFoodInfo.weight, mFoodInfo.is_liquid));
                tvCaloryUnit.setText(FoodUtils.showUnitString(true));
                changeUnitInDataList();
                EventBus.getDefault().post(new UnitEvent());
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        tvFoodName.setText(mFoodInfo.name);
        tvCalory.setText(FoodUtils.showUnitValue(mFoodInfo.calory, true));
        tvWeight.setText(FoodUtils.showFoodWeight(mFoodInfo.weight, mFoodInfo.is_liquid));
        tvCaloryUnit.setText(FoodUtils.showUnitString(true));

        initHealthAppraise();
        llRecipe.setVisibility((OWN_RECIPE.equals(mFoodInfo.recipe_type) || DOUGUO_RECIPE.equals(mFoodInfo.recipe_type))
                ? View.VISIBLE : View.GONE);

        initCalory();
        initUnitSegment();
        initIngredient();
        initIngredientLayout();
        initGiLayout();

        // An empty uploader hides the credit row. Otherwise the name is put into the
        // detail_upload_from format string.
        if (TextUtils.isEmpty(mFoodInfo.uploader)) {
            llUploader.setVisibility(View.GONE);
        } else {
            llUploader.setVisibility(View.VISIBLE);
            tvUploader.setText(String.format(getString(R.string.detail_upload_from), mFoodInfo.uploader));
        }
    }

    /**
     * Always shows the appraisal block. A missing appraisal text falls back to the
     * detail_info_no_appraise string.
     */
    private void initHealthAppraise() {
        llAppraise.setVisibility(View.VISIBLE);
        FoodUtils.switchToLightWithText(mFoodInfo.health_light, ivHealthLight);
        if (TextUtils.isEmpty(mFoodInfo.appraise)) {
            tvAppraise.setText(getString(R.string.detail_info_no_appraise));
        } else {
            tvAppraise.setText(mFoodInfo.appraise);
        }
    }

    private void initGiLayout() {
        // The GI block needs both a GI value and the lights object, because the level labels come
        // from lights.gi and lights.gl. gl itself is not checked and is shown as it is.
        if (TextUtils.isEmpty(mFoodInfo.gi) || mFoodInfo.lights == null) {
            llGiLayout.setVisibility(View.GONE);
        } else {
            llGiLayout.setVisibility(View.VISIBLE);
            tvGiValue.setText(mFoodInfo.gi);
            tvGiLevel.setText(mFoodInfo.lights.getGi());
            tvGlValue.setText(mFoodInfo.gl);
            tvGlLevel.setText(mFoodInfo.lights.getGl());
        }
    }

    /**
     * 默认只显示前5个
     */
    private void initIngredientLayout() {
        // Rebuilds the rows from scratch, so tab changes and energy unit changes can call this
        // repeatedly without duplicating rows.
        llIngredient.removeAllViews();
        // At most the first five rows are drawn; the full list is reached through tv_see_more.
        if (mDataList.size() > 0) {
            for (int i = 0; i < Math.min(5, mDataList.size()); i++) {
                addIngredientView(mDataList.get(i));
            }
        }
    }

    /**
     * Inflates one row with name, value and memo, and appends a divider after it. Null entries add
     * nothing.
     */
    private void addIngredientView(IngredientInfo info) {
        if (info != null) {
            View view = LayoutInflater.from(activity).inflate(R
                    .layout.item_ingredient_info, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText(info.name);
            TextView textView =  ((TextView) view.findViewById(R.id.tv_value));
            // A "--" placeholder is shown unchanged. Any other value is scaled to the selected
            // unit and followed by info.unit; for example, "20" with a 150 g tab gives "30.00 g".
            if ("--".equals(info.value)) {
                textView.setText(info.value);
            } else {
                textView.setText(String.format("%s %s", getCurrentSelectValue(info.value), info.unit));
            }
            ((TextView) view.findViewById(R.id.tv_memo)).setText(info.memo);

            llIngredient.addView(view);
            LayoutInflater.from(activity).inflate(R.layout.subview_divider_margin, llIngredient);
        }
    }

    /**
     * Scales a per-100 value by the current unit's eat_weight. With value "20" and eat_weight
     * "150", 150 / 100 * 20 = 30, giving "30.00". A NumberFormatException from either string is
     * swallowed and the input is returned unchanged. String.format uses the default locale, so the
     * decimal separator follows it.
     */
    private String getCurrentSelectValue(String value) {
        try {
            float mValue = Float.parseFloat(value);
            float result = Float.parseFloat(unitList.get(currentUnitPosition).eat_weight) / 100 * mValue;
            value = String.format("%.2f", result);
        } catch (NumberFormatException e) {

        }
        return value;
    }

    /**
     * 获取当前单位下的食物成分明细
     * @param infoList 原列表数据，单位为100g
     * @return 返回计算后的列表
     */
    private List<IngredientInfo> getCurrentIngredientInfo(List<IngredientInfo> infoList) {
        // Builds a new list of copies of the entries and sets each copy's value to the string
        // scaled to the current tab. Null or empty input gives an empty list.
        List<IngredientInfo> resultInfoList = new ArrayList<>();
        if (infoList != null && infoList.size() > 0) {
            resultInfoList.addAll(FastJsonUtils.parseList(FastJsonUtils.toJson(infoList), IngredientInfo.class));
            for (IngredientInfo info : resultInfoList) {
                info.value = getCurrentSelectValue(info.value);
            }
        }
        return resultInfoList;
    }

    private void initCalory() {
        // The whole card is hidden only when there is neither a comparison target nor any unit.
        // Otherwise both parts are built, and each hides itself when empty.
        boolean isCompareEmpty = (mFoodInfo.compare == null || TextUtils.isEmpty(mFoodInfo.compare.target_name));
        boolean isUnitsEmpty = (mFoodInfo.units == null || mFoodInfo.units.size() == 0);
        if (isCompareEmpty && isUnitsEmpty) {
            llCompare.setVisibility(View.GONE);
        } else {
            initCompare();
            initUnits();
        }
    }

    private void initCompare() {
        FoodCompare compare = mFoodInfo.compare;
        if (compare == null || TextUtils.isEmpty(compare.target_name)) {
            llCompareContent.setVisibility(View.GONE);
        } else {
            ImageLoader.loadingCompare(ivCompare, compare.target_image_url);
            tvCompateAmount.setText(compare.amount1);
            // Both sides are joined with no separators added. For example, "100", "g", "Apple",
            // "1", "x", "Banana" gives "100gApple ≈ 1xBanana".
            tvCompareInfo.setText(String.format("%s%s%s ≈ %s%s%s", compare.amount0,
                    compare.unit0, mFoodInfo.name, compare.amount1, compare.unit1,
                    compare.target_name));
        }
    }

    /**
     * Adds one row per unit showing its name, weight and energy. Only the first two rows start
     * visible.
     */
    private void initUnits() {
        llUnitsItem.removeAllViews();
        List<Unit> units = mFoodInfo.units;
        if (units != null && units.size() > 0) {
            int size = units.size();
            // The show-more toggle appears only with three or more units.
            llUnitsCheckbox.setVisibility(size > MIN_UNIT_SIZE ? View.VISIBLE : View.GONE);
            // The per-100 energy is parsed once here and scaled for each unit inside the loop.
            float calory = Float.parseFloat(mFoodInfo.calory);
            LayoutInflater inflater = LayoutInflater.from(this);
            View item;
            for (int i = 0; i < size; i++) {
                Unit unit = units.get(i);
                try {
                    // Energy per unit is the per-100 energy times eat_weight / 100, truncated
                    // toward zero. For example, 200 with eat_weight "50" gives 100, and with "125"
                    // gives 250.
                    int result = (int) (calory * (Float.parseFloat(unit.eat_weight) / 100));
                    item = inflater.inflate(R.layout.item_detail_unit, null);
                    ((TextView) item.findViewById(R.id.tv_unit)).setText(String.format(
                            getString(R.string.detail_info_unit_unit), stringToInt(unit.unit)));
                    ((TextView) item.findViewById(R.id.tv_weight)).setText(String.format(
                            getString(R.string.detail_info_unit_weight), stringToInt(unit.weight)));
                    ((TextView) item.findViewById(R.id.tv_calory)).setText(String.format(
                            getString(R.string.detail_info_unit_calory), result));

                    if (i >= MIN_UNIT_SIZE) {
                        item.setVisibility(View.GONE);
                    }
                    // When the comparison content is hidden, the first row's unit_divider is
                    // hidden as well.
                    if (i == 0 && llCompareContent.getVisibility() == View.GONE) {
                        item.findViewById(R.id.unit_divider).setVisibility(View.GONE);
                    }
                    llUnitsItem.addView(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no units, the whole portion section, including the toggle, is hidden.
            llUnits.setVisibility(View.GONE);
        }
    }

    /**
     * Truncates a numeric string at its first dot, without rounding. "12.7" gives "12", "3" stays
     * "3", and null or empty gives an empty string.
     */
    private String stringToInt(String str) {
        if (TextUtils.isEmpty(str)) return "";
        String result = str;
        if (result.contains(".")) {
            result = str.substring(0, str.indexOf("."));
        }
        return result;
    }

    /**
     * Works on the rows actually inflated rather than on mFoodInfo.units, so skipped units are not
     * counted. With two or fewer rows it hides the toggle and leaves the rows alone.
     */
    private void changeUnits() {
        int childCount = llUnitsItem.getChildCount();
        if (childCount <= MIN_UNIT_SIZE) {
            llUnitsCheckbox.setVisibility(View.GONE);
            return;
        }
        boolean isShow = cbUnits.isChecked();
        View item;
        // Rows 0 and 1 always stay visible; only index 2 onward follows the checkbox.
        for (int i = MIN_UNIT_SIZE; i < childCount; i++) {
            item = llUnitsItem.getChildAt(i);
            if (item != null) {
                item.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void initUnitSegment() {
        // Cleared first because initData runs again on every reload.
        unitList.clear();
        // Index 0 is a fixed per-100 entry, so a food without units still gets one tab, and tab
        // positions line up with unitList.
        unitList.add(new Unit("每100", "克", "100", "", "100"));
        if (mFoodInfo.units != null) {
            unitList.addAll(mFoodInfo.units);
        }

        if (unitList != null && unitList.size() > 0) {
            final String[] mTitles = new String[unitList.size()];

            for (int i = 0; i < unitList.size(); i++) {
                // Each tab title is the amount followed directly by the unit, with no space.
                mTitles[i] = unitList.get(i).amount + unitList.get(i).unit;
            }

            stlUnit.setTabData(mTitles);
            stlUnit.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Sets the heading passed to the see-more screen, stores the position read by
                    // getCurrentSelectValue, and redraws the ingredient rows at the new scale.
                    tvUnitTitle.setText(mTitles[position]);
                    currentUnitPosition = position;
                    initIngredientLayout();
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }
    }

    private void initIngredient() {
        // Builds mDataList from the raw ingredient data, then attaches light levels, then sorts.
        // Each step works on the list left by the one before.
        FoodUtils.initIngredient(mDataList, mFoodInfo.ingredient);
        FoodUtils.setIngredientInfo(mDataList, mFoodInfo.lights);
        FoodUtils.sortIngredientInfo(mDataList);
    }

    private void requestData() {
        if (TextUtils.isEmpty(foodCode)) {
            finish();
            return;
        }
        // The food code is placed in the request path.
        String url = String.format("/fb/v1/foods/%s/mode_show", foodCode);
        showLoading();
        BooheeClient.build("food").get(url, new JsonCallback(this) {
            @Override
            public void ok(JSONObject obj) {
                // On a null parse result the screen stays empty and only an error toast appears.
                // changeUnitInDataList runs after initData so the energy row matches the saved
                // energy unit.
                mFoodInfo = FoodInfo.parse(obj.toString(), FoodInfo.class);
                if (mFoodInfo != null) {
                    initData();
                    changeUnitInDataList();
                    requestIsCollection(mFoodInfo.id);
                } else {
                    LogUtils.showLong("Data error!");
                }
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        }, this);
    }

    /**
     * Skipped when logged out, which leaves the favourite view as it was. The response's status
     * boolean sets isCollection, the icon and the label; a missing status reads as false.
     */
    private void requestIsCollection(int id) {
        if (!AccountUtils.isLogin()) return;
        showLoading();
        String url = String.format("/v2/favorite_foods/%s?token=%s", id, AccountUtils.getToken());
        BooheeClient.build("ifood").get(url, new JsonCallback(this) {
            @Override
            public void ok(JSONObject obj) {
                try {
                    isCollection = obj.optBoolean("status");
                    if (isCollection) {
                        MobclickAgent.onEvent(DetailInfoActivity.this.mContext, "click_fav");
                        viewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_food_detail_favorite_selected, 0, 0);
                        viewFavorite.setText(R.string.detail_collection);
                    } else {
                        MobclickAgent.onEvent(DetailInfoActivity.this.mContext, "click_un_fav");
                        viewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_food_detail_favorite_normal, 0, 0);
                        viewFavorite.setText(R.string.detail_uncollection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                LogUtils.showLong(message);
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        }, this);

    }

    /**
     * Finds the first row whose unit is the energy unit not currently selected. It switches that
     * row to the selected unit and sets its value from mFoodInfo.calory through showUnitValue; the
     * break stops after that one row. If the row already matches, nothing changes, but the rows
     * are redrawn either way.
     */
    private void changeUnitInDataList() {
        for (IngredientInfo info : mDataList) {
            if (FoodUtils.isShowCaloryUnit()
                    && getString(R.string.common_unit_kjoule).equals(info.unit)) {
                info.unit = getString(R.string.common_unit_calory);
                info.value = String.valueOf(FoodUtils.showUnitValue(mFoodInfo.calory, true));
                break;
            } else if (!FoodUtils.isShowCaloryUnit()
                    && getString(R.string.common_unit_calory).equals(info.unit)) {
                info.unit = getString(R.string.common_unit_kjoule);
                info.value = String.valueOf(FoodUtils.showUnitValue(mFoodInfo.calory, true));
                break;
            }
        }
        initIngredientLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFoodInfo != null)
            requestIsCollection(mFoodInfo.id);
    }

    /**
     * A new comment reloads the whole food and reruns initData.
     */
    public void onEventMainThread(CommentEvent commentEvent) {
        requestData();
    }

    /**
     * After login the favourite status becomes available, so it is fetched if the food has already
     * loaded.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (mFoodInfo != null)
            requestIsCollection(mFoodInfo.id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Toggles the favourite on the server: it removes when isCollection is set and adds otherwise.
     * The token goes in the query for removal and in the body for adding. isCollection and the
     * view flip only after the server confirms. On failure the message is shown and the real state
     * is fetched again; on success FoodFavoriteEvent is posted for other subscribers.
     */
    private void collect() {
        if (!AccountUtils.isLogin()) {
            AppRouter.Companion.toPhoneLoginActivity(this);
        } else {
            if (mFoodInfo == null) {
                return;
            }
            String url;
            int method;
            JsonParams params = null;
            if (isCollection) {
                // DELETE
                method = 3;
                url = String.format("/v2/favorite_foods/%s?token=%s", mFoodInfo.id,
                        AccountUtils.getToken());
            } else {
                // POST
                method = 1;
                url = "/v2/favorite_foods/";
                params = new JsonParams();
                params.put("food_id", mFoodInfo.id);
                params.put("code", mFoodInfo.code);
                params.put("token", AccountUtils.getToken());
            }
            showLoading();
            BooheeClient.build("ifood").sendRequest(method, url, params, new JsonCallback(this) {
                @Override
                public void ok(JSONObject object) {
                    if (isCollection) {
                        isCollection = false;
                        viewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_food_detail_favorite_normal, 0, 0);
                        viewFavorite.setText(R.string.detail_uncollection);
                    } else {
                        isCollection = true;
                        viewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_food_detail_favorite_selected, 0, 0);
                        viewFavorite.setText(R.string.detail_collection);
                    }
                    EventBus.getDefault().post(new FoodFavoriteEvent());
                }

                @Override
                public void fail(String message) {
                    LogUtils.showLong(message);
                    requestIsCollection(mFoodInfo.id);
                }

                @Override
                public void finish() {
                    dismissLoading();
                }
            }, this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like back, and every other item goes to the superclass. The
        // menu click is tracked in both cases.
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    /**
     * Entry point for other screens. An empty code only shows an error toast and starts nothing.
     * Otherwise the view event is logged and the code is put under KEY_FOOD_CODE, which onCreate
     * reads back.
     */
    public static void start(Context context, String foodCode) {
        if (TextUtils.isEmpty(foodCode)) {
            LogUtils.showLong(context.getString(R.string.error_parameter));
        } else {
            MobclickAgent.onEvent(context, "view_food_detail");
            Intent intent = new Intent(context, DetailInfoActivity.class);
            intent.putExtra(KEY_FOOD_CODE, foodCode);
            context.startActivity(intent);
        }
    }
}
