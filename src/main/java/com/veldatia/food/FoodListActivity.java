/*
 * Lists the foods of one category in four tabs with different sort settings, with an optional
 * action-bar spinner that narrows the list to a subcategory. start checks its arguments and passes
 * the kind and Category. onCreate then reads them, finds the views, builds the action bar and
 * finally the pager, in that order because each step uses fields the earlier ones set. Each
 * spinner change updates mSubValue and calls initView, which rebuilds all four FoodListFragment
 * instances with the new filter and returns to the last selected tab. A panel describing health
 * lights stays visible until its close button records in preferences that it was closed.
 */
package com.veldatia.food;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.veldatia.food.adapter.FragmentAdapter;
import com.veldatia.food.fragment.FoodListFragment;
import com.veldatia.food.model.Category;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FoodListActivity extends SwipeBackActivity {

    /**
     * Intent extra keys that start writes and handleIntent reads.
     */
    public static final String KEY_CATEGORY_KIND = "key_category_kind";
    public static final String KEY_CATEGORY      = "key_category";

    private Category        mCategory;
    private List<Category>  mCategoryList;
    private ActionBar       mActionbar;
    private List<Fragment>  mFragmentList;
    private PagerSlidingTabStrip mSlidingTab;
    private Spinner         mActionbarSpinner;
    private ViewPager       mViewPager;
    private String          mKind;
    /**
     * Filled from resources in getFragments: each tab's key, default order value and title. Each
     * array needs at least four entries, since indices 0 to 3 are read.
     */
    private int[]           tabDefaultKey;
    private int[]           tabDefaultValue;
    private String[]        tabDefaultTitle;
    /**
     * Category id; it stays 0 when no Category extra is present.
     */
    private int             mValue;
    /**
     * Selected subcategory id, or -1 for no subcategory filter.
     */
    private int mSubValue;
    /**
     * Last selected tab, kept so initView can reopen it after rebuilding the pager.
     */
    private int  mCurrentPage;
    private RelativeLayout rl_health_light_des;
    private TextView tv_close;


    public FoodListActivity() {
        // -1 matches the spinner's first "all" entry, so the list starts unfiltered.
        mSubValue = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_list);
        ButterKnife.inject(this);
        handleIntent();
        findViews();
        initActionbar();
        initView();
    }

    private void handleIntent() {
        mKind = getIntent().getStringExtra(KEY_CATEGORY_KIND);
        mCategory = (Category) getIntent().getSerializableExtra(KEY_CATEGORY);
        // Without a Category, mCategoryList stays null and initActionbar never builds the spinner.
        if (mCategory != null) {
            mValue = mCategory.id;
            mCategoryList = mCategory.sub_categories;
        }
    }

    private void initActionbar() {
        mActionbar = getActionBar();
        if (mActionbar != null && mCategory != null) {
            mActionbar.setTitle(mCategory.name);
            // The spinner is added only when the category reports subcategories. Its entries come
            // from mCategoryList, which is the same sub_categories list that onItemSelected
            // indexes.
            if (mCategory.sub_category_count > 0) {
                mActionbar.setDisplayShowCustomEnabled(true);
                initSpinner();
            }
        }
    }

    private void initSpinner() {
        mActionbarSpinner = new Spinner(this);
        mActionbarSpinner.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, getFoodTypeData()));
        mActionbarSpinner.setSelection(0, true);
        mActionbarSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        mActionbar.setCustomView(mActionbarSpinner, layoutParams);
    }

    private class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        @SensorsDataInstrumented
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            setSpinnerText(view);
            // Position 0 is the "all" item that getFoodTypeData puts first, so the other positions
            // are shifted by one; for example, position 2 selects sub_categories.get(1).
            if (position > 0) {
                mSubValue = mCategory.sub_categories.get(position - 1).id;
            } else {
                mSubValue = -1;
            }
            // Rebuilds the pager so every tab reloads with the new mSubValue.
            initView();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private List<String> getFoodTypeData() {
        List<String> foodTypes = new ArrayList<>();
        foodTypes.add("全部");
        if (mCategoryList != null && mCategoryList.size() > 0) {
            for (int i = 0; i < mCategoryList.size(); i++) {
                foodTypes.add(mCategoryList.get(i).name);
            }
        }
        return foodTypes;
    }

    private void setSpinnerText(View spinner) {
        // The selected item view is cast to TextView, which holds for the
        // simple_spinner_dropdown_item layout the adapter uses.
        spinner.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        TextView tv = (TextView) spinner;
        tv.setTextColor(getResources().getColor(R.color.actionbar_text_color_title));
        tv.setTextSize(16f);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    private void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mSlidingTab = (PagerSlidingTabStrip) findViewById(R.id.sliding_tabs);
        tv_close = (TextView) findViewById(R.id.tv_close);
        rl_health_light_des = (RelativeLayout) findViewById(R.id.rl_health_light_des);
        // Both views share one listener type that switches on the view id.
        tv_close.setOnClickListener(new ClikListener());
        rl_health_light_des.setOnClickListener(new ClikListener());

    }

    private void initView() {
        initViewPager();
        // The panel stays visible until the close button stores true in the preference.
        if(!PrefUtils.isHealthLightOpen()){
            rl_health_light_des.setVisibility(View.VISIBLE);
        }else{
            rl_health_light_des.setVisibility(View.GONE);
        }

    }

    private List<Fragment> getFragments() {
        tabDefaultKey = getResources().getIntArray(R.array.type_food_tab_key);
        tabDefaultValue = getResources().getIntArray(R.array.type_food_tab_order);
        tabDefaultTitle = getResources().getStringArray(R.array.type_food_tab);
        List<Fragment> frags = new ArrayList<Fragment>();
        // Every tab gets the same category filter plus its own key and order value; for example,
        // tab 0 gets tabDefaultKey[0] and tabDefaultValue[0].
        frags.add(FoodListFragment.newInstance(mKind, mValue, mSubValue, tabDefaultKey[0], tabDefaultValue[0]));
        frags.add(FoodListFragment.newInstance(mKind, mValue, mSubValue,  tabDefaultKey[1], tabDefaultValue[1]));
        frags.add(FoodListFragment.newInstance(mKind, mValue, mSubValue,  tabDefaultKey[2], tabDefaultValue[2]));
        frags.add(FoodListFragment.newInstance(mKind, mValue, mSubValue,  tabDefaultKey[3], tabDefaultValue[3]));
        return frags;
    }

    private void initViewPager() {
        mFragmentList = getFragments();
        // Each call replaces the fragment list and the adapter, so mFragmentList always matches
        // the tabs on screen, which onTabClick relies on.
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), this, mFragmentList, tabDefaultTitle, tabDefaultValue));
        mViewPager.setOffscreenPageLimit(5);
        mSlidingTab.setTabDefaultValue(tabDefaultValue);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
            }
        });
        // A tab click passes that tab's value to the fragment at the same position in
        // mFragmentList to change its sort order.
        mSlidingTab.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {

            @Override
            public void onTabClick(int position, int value) {
                ((FoodListFragment) mFragmentList.get(position)).setOrderASC(value);
            }
        });
        // Returns to the tab recorded by onPageSelected, which is 0 on the first build.
        mViewPager.setCurrentItem(mCurrentPage);
    }

    public static void start(Context context, String food_type, Category category) {
        // A missing kind or category shows an error message and nothing is started.
        if (TextUtils.isEmpty(food_type) || category == null) {
            LogUtils.showLong(context.getString(R.string.error_parameter));
            return;
        }
        Intent intent = new Intent(context, FoodListActivity.class);
        intent.putExtra(KEY_CATEGORY_KIND, food_type);
        intent.putExtra(KEY_CATEGORY, category);
        context.startActivity(intent);
    }

    private class ClikListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_close:
                    rl_health_light_des.setVisibility(View.GONE);
                    // Storing true keeps initView from showing the panel again, including after
                    // later rebuilds.
                    PrefUtils.setHealthLightOpen(true);
                    break;
                case R.id.tv_title:
                    finish();
                    break;
                case R.id.rl_health_light_des:
                    // Tapping the panel itself opens the introduction screen.
                    LightIntroduceActivity.start(mContext);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
