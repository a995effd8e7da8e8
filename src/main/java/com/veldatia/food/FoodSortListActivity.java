/*
 * Shows a paged list of foods for the category passed in the intent. The user can narrow it to a
 * subcategory from an action-bar spinner, pick a sort field from FoodSortView, and flip ascending
 * or descending with a toggle. Each such change calls clearData to reset paging, then loadData,
 * which builds the request path from the shared fields mKind, mValue, mSubValue, mOrderBy, mPage
 * and mOrderASC. refreshData replaces the list for page 1 and appends later pages, advancing mPage
 * each time. Reaching the list end while idle fetches the next page, up to page 10.
 */
package com.veldatia.food;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.veldatia.food.adapter.CategoryFoodListAdapter;
import com.veldatia.food.adapter.CategorySpinnerAdapter;
import com.veldatia.food.model.Category;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.SortType;
import com.veldatia.food.model.event.UnitEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.FoodSortView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodSortListActivity extends SwipeBackActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	public static final String KEY_CATEGORY_KIND = "key_category_kind";
	public static final String KEY_CATEGORY = "key_category";

	@InjectView(R.id.tv_ingredient)
	TextView tvIngredient;
	@InjectView(R.id.indicator)
	ImageView indicator;
	@InjectView(R.id.rl_ingredient)
	RelativeLayout rlIngredient;
	@InjectView(R.id.tb_food_sort)
	ToggleButton sortBtn;
	@InjectView(R.id.rl_top)
	RelativeLayout rlTop;
	@InjectView(R.id.lv_food_list)
	ListView lvFoodList;
	@InjectView(R.id.food_sort_view)
	FoodSortView foodSortView;

	private Spinner mActionbarSpinner;
	private ActionBar mActionbar;

	private Category mCategory;
	/**
	 * -1 means the spinner's first entry is selected, and getUrl then leaves sub_value out of the
	 * query.
	 */
	private int mSubValue = -1;
	private int mValue;
	private String mKind;

	/**
	 * mPage is the next page to request and mCurrentPage the last page a scroll started loading.
	 * For example, after page 1 loads, mPage is 2 and mCurrentPage is 1. An idle scroll at the end
	 * sets mCurrentPage to 2 and loads page 2. Further idle events skip loading while 2 > 2 is
	 * false, until the response raises mPage to 3.
	 */
	private int mPage = 1;
	private int mCurrentPage = 1;
	private int mOrderASC = 0;
	private int mOrderBy = 1;
	/**
	 * Set in onScroll; mLastindex equal to mTotalcount means the last row is on screen.
	 */
	private int mLastindex = 0;
	private int mTotalcount = 0;

	private List<Category> mCategoryList;
	private List<Food> mResultList = new ArrayList<Food>();
	/**
	 * Incremented for every food request; only the response to the latest request is applied.
	 */
	private int mRequestId = 0;
	private CategoryFoodListAdapter mFoodListAdapter;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_sort_list);
		ButterKnife.inject(this);
        // Lets UnitEvent posts refresh the adapter; the registration is undone in onDestroy.
        EventBus.getDefault().register(this);
		// handleIntent must run before initActionbar, because the title and the spinner read
		// mCategory and mCategoryList.
		handleIntent();
		initActionbar();
		initView();
		initSortType();
	}

	private void initSortType() {
		Api.getFoodSortType(activity, new JsonCallback(activity) {

			@Override
			public void ok(JSONObject object) {
				super.ok(object);
				// A null or empty "types" result leaves FoodSortView's type list unchanged.
				String string = object.optString("types");
				List<SortType> result = FastJsonUtils.parseList(string,
                        SortType.class);
				if (null != result && result.size() > 0) {
					foodSortView.setTypeList(result);
				}
			}
		});
	}

	private void initView() {
		lvFoodList.setOnScrollListener(this);
		lvFoodList.setOnItemClickListener(this);

		foodSortView
				.setOnSortClickListener(new FoodSortView.OnSortClickListener() {
					@Override
					public void onSortItemClick(SortType ingredient) {
						tvIngredient.setText(ingredient.name);
						mOrderBy = ingredient.index;

						// The reset and reload run 500 ms later on the main thread through
						// mHandler; if several selections are made quickly, mRequestId ensures
						// only the newest response is applied.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								clearData();
								loadData();
							}
						}, 500);

						// A type whose code is "changjian" hides the ascending/descending toggle;
						// any other type shows it.
						if (ingredient.code.equals("changjian")) {
							sortBtn.setVisibility(View.GONE);
						} else {
							sortBtn.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onBottomClick() {
						indicator.animate().rotation(0).setDuration(500)
								.start();
					}
				});

		sortBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mOrderASC = 1;
				} else {
					mOrderASC = 0;
				}
				// Changing the sort direction starts over from page 1.
				clearData();
				loadData();
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}

		});
		loadData();
	}

	@OnClick(R.id.rl_ingredient)
	@SensorsDataInstrumented
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_ingredient:
				MobclickAgent.onEvent(mContext, "click_ingredient_sort");
				// Toggles the sort panel and turns the indicator to 180 or back to 0 degrees;
				// onBottomClick also turns it back when the panel is closed from its bottom.
				if (foodSortView.isShowing()) {
					foodSortView.dismiss();
					indicator.animate().rotation(0).setDuration(500).start();
				} else {
					foodSortView.show();
					indicator.animate().rotation(180).setDuration(500).start();
				}
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	private void handleIntent() {
		mKind = getIntent().getStringExtra(KEY_CATEGORY_KIND);
		mCategory = (Category) getIntent().getSerializableExtra(KEY_CATEGORY);
		// With no category, mValue stays 0 and mCategoryList stays null, which leaves the spinner
		// data holding only its first entry.
		if (mCategory != null) {
			mValue = mCategory.id;
			mCategoryList = mCategory.sub_categories;
		}
	}

	private void initActionbar() {
		mActionbar = getActionBar();
		if (mActionbar != null) {
			if (mCategory != null) {
				mActionbar.setTitle(mCategory.name);
				// The subcategory spinner is only added when the category reports at least one
				// subcategory.
				if (mCategory.sub_category_count > 0) {
					mActionbar.setDisplayShowCustomEnabled(true);
					initSpinner();
				}
			}
		}
	}

	private void initSpinner() {
		mActionbarSpinner = (Spinner) LayoutInflater.from(activity).inflate(
				R.layout.view_spinner, null);
		CategorySpinnerAdapter spinnerAdapter = new CategorySpinnerAdapter(
				activity, getFoodTypeData());
		mActionbarSpinner.setAdapter(spinnerAdapter);
		mActionbarSpinner.setSelection(0, true);
		mActionbarSpinner
				.setOnItemSelectedListener(new SpinnerItemSelectedListener());
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		mActionbar.setCustomView(mActionbarSpinner, params);
	}

	private List<String> getFoodTypeData() {
		List<String> data = new ArrayList<String>();
		// Entry 0 stands for the whole category and names follow in sub_categories order, so
		// spinner position p maps to sub_categories index p - 1.
		data.add("全部");

		if (mCategoryList != null && mCategoryList.size() > 0) {
			for (int i = 0; i < mCategoryList.size(); i++) {
				data.add(mCategoryList.get(i).name);
			}
		}
		return data;
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The adapter is built on mResultList itself, so the list position indexes it directly.
		DetailInfoActivity.start(activity, mResultList.get(position).code);
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            return;

        if (mTotalcount == mLastindex) {
            // Only a last-row, idle state that is not already loading triggers the next page, and
            // never beyond page 10.
            if (mPage <= 10 && mPage > mCurrentPage) {
                mCurrentPage = mPage;
                loadData();
            }
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first row 3 with 8 visible gives 11; with 11 rows in total, the list is at
		// its end.
		mLastindex = firstVisibleItem + visibleItemCount;
		mTotalcount = totalItemCount;
	}

    public void onEventMainThread(UnitEvent e) {
        if (mFoodListAdapter != null) {
            mFoodListAdapter.notifyDataSetChanged();
        }
    }

	private void loadData() {
		showLoading();
		// Pre-increment gives each request a new id. If ids 1 and 2 are in flight, a late reply to
		// 1 sees mRequestId 2 and is dropped. finish still hides the loading indicator for every
		// request.
		final int requestId = ++mRequestId;
		BooheeClient.build("food").get(getUrl(), new JsonCallback(activity) {

			@Override
			public void ok(JSONObject object) {
				super.ok(object);
				if (requestId != mRequestId) {
					return;
				}
				try {
					// If parsing throws, the stack trace is printed and refreshData is not called,
					// so mPage does not advance.
					String jsonString = object.optString("foods");
					List<Food> resultList = JSON.parseArray(jsonString,
                            Food.class);
					refreshData(resultList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void finish() {
				dismissLoading();
			}
		}, activity);
	}

	private String getUrl() {
		String url;
		// For example, kind "group", value 5, order_by 1, page 2 and order_asc 0 give
		// "/fb/v1/foods?kind=group&value=5&order_by=1&page=2&order_asc=0".
		if (mSubValue == -1) {
			url = String.format(
					"/fb/v1/foods?kind=%1$s&value=%2$d&order_by=%3$s&page=%4$d&order_asc=%5$d",
					mKind, mValue, mOrderBy, mPage, mOrderASC);
		} else {
			url = String
					.format("/fb/v1/foods?kind=%1$s&value=%2$d&sub_value=%3$d&order_by=%4$s&page=%5$d&order_asc=%6$d",
							mKind, mValue, mSubValue, mOrderBy, mPage,
							mOrderASC);
		}
		return url;
	}

	private void clearData() {
		// Clearing the shared list and notifying empties the view while the adapter still holds
		// the same list.
		mPage = 1;
		mCurrentPage = 1;
		mLastindex = 0;
		mTotalcount = 0;
		mResultList.clear();
		if (mFoodListAdapter != null) {
			mFoodListAdapter.notifyDataSetChanged();
		}
	}

	private void refreshData(List<Food> resultList) {
		// Page 1 always gets a new adapter carrying the current mOrderBy. An empty first page
		// hides rlTop and leaves mPage at 1, so scroll paging stays off because mPage equals
		// mCurrentPage.
		if (mPage == 1) {
			if (resultList != null && resultList.size() > 0) {
				rlTop.setVisibility(View.VISIBLE);
				mResultList.clear();
				mResultList.addAll(resultList);
				mFoodListAdapter = new CategoryFoodListAdapter(activity,
						mResultList);
				mFoodListAdapter.setOrderBy(mOrderBy);
				lvFoodList.setAdapter(mFoodListAdapter);
				mFoodListAdapter.notifyDataSetChanged();
				mPage++;
			} else {
				rlTop.setVisibility(View.GONE);
			}
		} else {
			// Later pages append to the same list, and mPage advances even when the page is empty.
			mResultList.addAll(resultList);
			mFoodListAdapter.notifyDataSetChanged();
			mPage++;
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

	public static void start(Context mContext, String mKind,
			Category mCategory) {
		// Launches only with a non-empty kind and a non-null category; otherwise it shows the
		// error_parameter message and starts nothing.
		if (!TextUtils.isEmpty(mKind) && mCategory != null) {
			Intent intent = new Intent(mContext, FoodSortListActivity.class);
			intent.putExtra(KEY_CATEGORY_KIND, mKind);
			intent.putExtra(KEY_CATEGORY, mCategory);
			mContext.startActivity(intent);
		} else {
            LogUtils.showLong(mContext.getString(R.string.error_parameter));
		}
	}

	private class SpinnerItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		@SensorsDataInstrumented
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {
			// Position 0 selects the whole category; others map to sub_categories index position -
			// 1, matching the order in getFoodTypeData.
			if (position > 0) {
				mSubValue = mCategory.sub_categories.get(position - 1).id;
			} else {
				mSubValue = -1;
			}
			clearData();
			loadData();
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
}
