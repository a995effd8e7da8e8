/*
 * Scans food barcodes with the camera, or decodes one from an album picture, looks each code up
 * over the network and stacks the found foods as cards so two can be compared. A decoded code
 * passes from handleResult or onActivityResult into requestData. A found, not yet listed food
 * starts the pop view. An AnimateEvent then runs the icon fly-in and animateShow, which moves
 * cards between states that it finds with getStateView. mFoodCount, currentCode, canScan and
 * canRequest are shared flags that gate new scans and requests, and compareFood sends the shown
 * and moved-up cards' codes for a recommendation.
 */
package com.veldatia.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.BetterFood;
import com.veldatia.food.model.event.AnimateEvent;
import com.veldatia.food.model.event.DismissEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.ZxingDecodeUtils;
import com.veldatia.food.view.CompareDialogBuilder;
import com.veldatia.food.view.CompareScannerView;
import com.veldatia.food.view.FoodItemView;
import com.veldatia.food.view.FoodPopView;
import com.veldatia.food.view.ScanRotateView;
import com.veldatia.food.view.ScanTipTextView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

public class ScannerCompareActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

	private Activity mContext;

	@InjectView(R.id.fl_scanner)
	FrameLayout flScanner;

	@InjectView(R.id.dcp_view)
	RelativeLayout rlScan;

	@InjectView(R.id.food_pop_view)
	FoodPopView foodPopView;

	@InjectView(R.id.civ_animate_icon)
	CircleImageView civAnimateIcon;

	@InjectView(R.id.ll_food_item_one)
	FoodItemView firstFoodItem;
	@InjectView(R.id.ll_food_item_two)
	FoodItemView secondFoodItem;
	@InjectView(R.id.ll_food_item_three)
	FoodItemView thirdFoodItem;

	@InjectView(R.id.bt_compare)
	Button btCompare;

	@InjectView(com.ssyshg.tyty.R.id.scv_rotate_view)
	ScanRotateView srvRotateView;

	@InjectView(R.id.tv_first_tip)
	ScanTipTextView tvFirstTip;
	@InjectView(R.id.tv_second_tip)
	ScanTipTextView tvSecondTip;

	private ZXingScannerView mScannerView;

	/**
	 * Counts the cards in play, from 0 to 2. animateShow branches on it and the DismissEvent
	 * handler lowers it. A third food replaces the oldest card instead of raising the count.
	 */
	private int mFoodCount = 0;

	/**
	 * False while a found food animates in; the fly-in's stop listener sets it back, so scans
	 * during the animation are ignored.
	 */
	private boolean canScan = true;

	/**
	 * The last code sent to requestData, used to skip the same code twice in a row. It is cleared
	 * on resume, on a failed request and when a card is dismissed, so that code can be scanned
	 * again.
	 */
	private String currentCode = "";

	/**
	 * Holds the latest looked-up food. The AnimateEvent handler and animateShow read it, so it
	 * must be set before that event arrives.
	 */
	private BarcodeFood barcodeFood;

	/**
	 * Holds the three card views in layout order. getStateView searches them in this order.
	 */
	private List<FoodItemView> foodViewList;

	/**
	 * true 才能请求
	 */
	private boolean canRequest = true;

	public static final int REQUEST_CODE = 175;

	public static final String CODE_DATA = "CODE_DATA";

	public static final int DEFAULT_DURATION = 600;

	public static final int CODE_SELECT_IMAGE = 191;

	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanner_compare);
		// Views must be injected before initView adds to and reads them. Registering on the event
		// bus lets both onEventMainThread methods receive events until onDestroy unregisters.
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		MobclickAgent.onEvent(this, "view_compare_food");
		initView();
	}

	private void initView() {
		foodViewList = new ArrayList<>();
		mContext = this;
		// The scanner view is built in code so it can use the custom view finder, and it fills the
		// frame layout.
		mScannerView = new ZXingScannerView(this) {
			@Override
			protected IViewFinder createViewFinderView(Context context) {
				return new CompareScannerView(context);
			}
		};
		mScannerView.setIsContinuous(true);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		flScanner.addView(mScannerView, lp);
		foodViewList.add(firstFoodItem);
		foodViewList.add(secondFoodItem);
		foodViewList.add(thirdFoodItem);
		srvRotateView.animateStart();
	}

	@OnClick({R.id.ll_back, R.id.tv_album, R.id.bt_compare})
	@SensorsDataInstrumented
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_back:
				this.finish();
				break;
			case R.id.tv_album:
				SelectPictureActivity.startWithSelectAlbum(this, CODE_SELECT_IMAGE, true);
				break;
			case R.id.bt_compare:
				// A fast repeated tap returns early, so the click is tracked here because the
				// shared tracking call at the end is skipped.
				if (ViewUtils.isFastDoubleClick()) {
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					return;
				}
				MobclickAgent.onEvent(mContext, "click_compare_btn");
				compareFood();
				break;
			default:
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The camera runs only while the activity is resumed. Clearing currentCode lets the last
		// code be scanned again after returning.
		mScannerView.setResultHandler(this);
		mScannerView.startCamera();
		currentCode = "";
	}

	@Override
	public void onPause() {
		super.onPause();
		mScannerView.stopCamera();
	}

	public void onEventMainThread(AnimateEvent animateEvent) {
		ImageLoader.loadingCompare(civAnimateIcon, barcodeFood.thumb_image_url);
		foodPopView.setVisibility(View.INVISIBLE);
		civAnimateIcon.setVisibility(View.VISIBLE);
		// Offset that centres the icon horizontally on the screen. Example: screen 1080, left 100,
		// width 120 gives 540 - 100 - 60 = 380.
		int translationX = ViewUtils.getScreenWidth(mContext) / 2 - civAnimateIcon.getLeft() - civAnimateIcon.getWidth() / 2;
		// Example: top 1500, 80dp = 240px, scan area top 200, height 120 gives 1500 - 240 - 200 -
		// 60 = 1000. Animating from -1000 starts the icon top at 500, which is 200 + 240 + 60. The
		// icon then slides back to its laid-out spot while shrinking from double size.
		int translationY = civAnimateIcon.getTop() - ViewUtils.dip2px(this, 80) - rlScan.getTop() - civAnimateIcon.getHeight() / 2;
		ViewAnimator
				.animate(civAnimateIcon)
				.translationX(translationX, 0)
				.translationY(-translationY, 0)
				.interpolator(new DecelerateInterpolator())
				.scale(2f, 1f)
				.duration(DEFAULT_DURATION)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						// The icon is raised above the cards, the tips are hidden and the cards
						// are shifted at the moment the fly-in begins.
						civAnimateIcon.bringToFront();
						dismissTip();
						animateShow();
					}
				})
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						civAnimateIcon.setVisibility(View.INVISIBLE);
						srvRotateView.setVisibility(View.VISIBLE);
						// Scanning resumes only when the fly-in ends.
						canScan = true;
					}
				})
				.start();
	}

	// item states: 1 = entering, 2 = shown, 4 = moved up
	public void onEventMainThread(DismissEvent dismissEvent) {
		dismissTip();
		int foodState = dismissEvent.currentState;
		// A dismissed moved-up card simply leaves. In both branches the compare button hides,
		// since fewer than two cards remain.
		if (foodState == 4) {
			FoodItemView upView = getStateView(foodState);
			if (upView != null) {
				upView.animateDismiss();
				dismissCompareButton();
				mFoodCount--;
				currentCode = "";
			}
		} else if (foodState == 2) {
			FoodItemView showView = getStateView(foodState);
			// When the shown card goes, the moved-up card is brought back down into its place.
			FoodItemView topView = getStateView(4);
			if (showView != null) {
				showView.animateDismiss();
				dismissCompareButton();
				mFoodCount--;
				currentCode = "";
			}
			if (topView != null) {
				topView.animateBack();
			}
		}
	}

	private void animateShow() {
		// With 0 cards, the first card is shown. With 1, it moves up, the second card is shown and
		// the compare button follows 200ms later. With 2, the moved-up card is dismissed, the
		// shown one moves up and the new one enters, so the count stays 2.
		switch (mFoodCount) {
			case 0: {
				FoodItemView showView = getStateView(1);
				if (showView != null) {
					showView.animateShow(barcodeFood);
					mFoodCount++;
					showFirstTip();
				}
			}
			break;
			case 1:
				FoodItemView upView = getStateView(2);
				FoodItemView goView = getStateView(1);
				if (upView != null) {
					upView.animateUp();
				}
				if (goView != null) {
					goView.animateShow(barcodeFood);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showCompareButton();
						}
					}, 200);
					mFoodCount++;
					showSecondTip();
				}
				break;
			case 2:
				FoodItemView oneView = getStateView(4);
				FoodItemView twoView = getStateView(2);
				FoodItemView threeView = getStateView(1);
				if (oneView != null) {
					oneView.animateDismiss();
				}
				if (twoView != null) {
					twoView.animateUp();
				}
				if (threeView != null) {
					threeView.animateShow(barcodeFood);
				}
				break;
			default:
				break;
		}
	}

	private void dismissTip() {
		// A tip is hidden only once its preference no longer asks for it to be shown.
		if (!PrefUtils.isShowScanFirstTip()) {
			tvFirstTip.setVisibility(View.INVISIBLE);
		}
		if (!PrefUtils.isShowScanSecondTip()) {
			tvSecondTip.setVisibility(View.INVISIBLE);
		}
	}

	private void showFirstTip() {
		// The preference is updated as the tip is shown, and dismissTip checks it later.
		if (PrefUtils.isShowScanFirstTip()) {
			PrefUtils.setShowScanFirstTip();
			tvFirstTip.setVisibility(View.VISIBLE);
			ViewAnimator
					.animate(tvFirstTip)
					.slideBottom()
					.duration(DEFAULT_DURATION)
					.start();
		}
	}

	private void showSecondTip() {
		if (PrefUtils.isShowScanSecondTip()) {
			PrefUtils.setShowScanSecondTip();
			tvSecondTip.setVisibility(View.VISIBLE);
			ViewAnimator.animate(tvSecondTip)
					.slideBottom()
					.duration(DEFAULT_DURATION)
					.start();
		}
	}

	private void showCompareButton() {
		ViewAnimator
				.animate(btCompare)
				.slideBottom()
				.interpolator(new OvershootInterpolator())
				.duration(DEFAULT_DURATION)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
						btCompare.setVisibility(View.VISIBLE);
					}
				})
				.start();
	}

	private void dismissCompareButton() {
		// The button slides down by its own height and fades out in 150ms. It is then hidden and
		// its alpha is restored, so the next showCompareButton starts opaque.
		ViewAnimator.animate(btCompare)
				.translationY(btCompare.getHeight())
				.alpha(1, 0)
				.duration(150)
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						btCompare.setVisibility(View.INVISIBLE);
						btCompare.setAlpha(1.0f);
					}
				})
				.start();
	}

	@Nullable
	private FoodItemView getStateView(int state) {
		FoodItemView view = null;
		for (FoodItemView stateView : foodViewList) {
			if (stateView.mState == state) {
				view = stateView;
				break;
			}
		}
		return view;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@WorkerThread
	@Override
	public void handleResult(final Result rawResult) {

		// Results arrive off the UI thread, so the checks run on the UI thread, where currentCode
		// and canScan are also changed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String code = rawResult.getText().trim();
				// Empty codes, a repeat of the last code and any code that arrives while a card
				// animates in are ignored.
				if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, currentCode) && canScan) {
					currentCode = code;
					requestData(code);
				}
			}
		});

	}

	private void requestData(final String code) {
		// Only one lookup runs at a time. canRequest is set back in finish and in the 404 branch.
		if (!canRequest) return;
		canRequest = false;
		MobclickAgent.onEvent(mContext, "click_food_search");
		showLoading();
		Api.getFoodTagWithBarcode(code, mContext, new JsonCallback(mContext) {
			@Override
			public void ok(JSONObject object) {
				super.ok(object);
				barcodeFood = FastJsonUtils.fromJson(object.optString("food"), BarcodeFood.class);
				if (barcodeFood != null) {
					// A food whose name matches any card's food only raises a short notice and is
					// not animated.
					if (shouldAddFood(barcodeFood)) {
						animateFoodView();
					}
				} else {
					showUploadDialog(code);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// A 404 response shows the not-found dialog. Other errors, and errors without a
				// response, go to the shared handler.
				NetworkResponse response = error.networkResponse;
				if (response != null) {
					if (response.statusCode == 404) {
						dismissLoading();
						showUploadDialog(code);
						canRequest = true;
					} else {
						super.onErrorResponse(error);
					}
				} else {
					super.onErrorResponse(error);
				}
			}

			@Override
			public void fail(String message) {
				super.fail(message);
				// Clearing the code lets the same barcode be retried after a failure.
				currentCode = "";
			}

			@Override
			public void finish() {
				super.finish();
				dismissLoading();
				canRequest = true;
			}
		});

	}

	private void compareFood() {
		// Needs both a shown and a moved-up card with non-empty codes; otherwise the tap does
		// nothing. The shown card's code is sent first and the moved-up card's code second.
		FoodItemView showItem = getStateView(2);
		FoodItemView upItem = getStateView(4);
		if (showItem != null && !TextUtils.isEmpty(showItem.mBarcodeFood.code) &&
				upItem != null && !TextUtils.isEmpty(upItem.mBarcodeFood.code)) {
			showLoading();
			String code = showItem.mBarcodeFood.code;
			String compareCode = upItem.mBarcodeFood.code;
			Api.getFoodRecommend(code, compareCode, mContext, new JsonCallback(mContext) {
				@Override
				public void ok(JSONObject object) {
					super.ok(object);
					BetterFood betterFood = FastJsonUtils.fromJson(object.optString("food"), BetterFood.class);
					// The result dialog appears only when the response parses into a food.
					if (betterFood != null) {
						new CompareDialogBuilder(mContext).builder().show(betterFood);
					}
				}

				@Override
				public void finish() {
					super.finish();
					dismissLoading();
				}
			});
		}
	}

	private void showUploadDialog(String code) {
		new AlertDialog.Builder(this)
				.setMessage("很抱歉，我们没有找到这个食物")
				.setNegativeButton("知道了", null)
				.show();
	}

	private boolean shouldAddFood(BarcodeFood barcodeFood) {
		boolean shouldAdd = true;
		for (FoodItemView foodItem : foodViewList) {
			// Duplicates are matched by food name, not by barcode.
			if (foodItem.mBarcodeFood != null && TextUtils.equals(foodItem.mBarcodeFood.name, barcodeFood.name)) {
				LogUtils.showShort("该食物已经在列表中哦~");
				shouldAdd = false;
				break;
			}
		}
		return shouldAdd;
	}

	private void animateFoodView() {
		srvRotateView.setVisibility(View.INVISIBLE);
		// Blocks further scans until the fly-in's stop listener sets canScan back.
		canScan = false;
		foodPopView.startAnimate(this.barcodeFood);
	}

	public static void startScannerForResult(Context context, int requestCode) {
		// Only an Activity can start this screen for a result; null or any other context is
		// ignored.
		if (context != null && (context instanceof Activity)) {
			((Activity) context).startActivityForResult(new Intent(context, ScannerCompareActivity.class), requestCode);
			((Activity) context).overridePendingTransition(R.anim.anim_bottom_top, R.anim.anim_top_bottom);
		}
	}

	/*
     * 相册选图返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful album pick is handled. The extra holds a JSON array of paths, and only
		// its first entry is decoded, as a file URI.
		if (resultCode == RESULT_OK && data != null && requestCode == CODE_SELECT_IMAGE) {
			String jsonStr = data.getStringExtra("KEY_RESULT_PICTURES");
			String url = "file://" + com.alibaba.fastjson.JSONObject.parseArray(jsonStr).get(0).toString();
			ZxingDecodeUtils.asyncDecodeWithBitmap(this, Uri.parse(url), new ZxingDecodeUtils.DecodeCallback() {
				@Override
				public void callback(String result) {
					// The decoded code passes the same empty, repeat and canScan filters as a
					// camera scan.
					if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, currentCode) && canScan) {
						currentCode = result;
						requestData(result);
					}
				}
			});
		}
	}
}
