/*
 * Binds the scan activity's views by id and routes three of them to the activity's single onClick
 * handler. inject looks up each required view in the source, casts it into the matching activity
 * field, and attaches debouncing click listeners to the compare button, the back row and the album
 * link. reset clears the view fields again. inject must run after the layout is in place, because
 * every lookup is required and the casts fail if a view has another type.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.view.FoodItemView;
import com.veldatia.food.view.FoodPopView;
import com.veldatia.food.view.ScanRotateView;
import com.veldatia.food.view.ScanTipTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ScannerCompareActivity$$ViewInjector {
	/**
	 * Each description string names the field or method that needs the view, so a failed lookup
	 * reports which binding broke.
	 */
	public static void inject(ButterKnife.Finder finder, final ScannerCompareActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.fl_scanner, "field 'flScanner'");
		target.flScanner = (FrameLayout) view;
		view = finder.findRequiredView(source, R.id.dcp_view, "field 'rlScan'");
		target.rlScan = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.food_pop_view, "field 'foodPopView'");
		target.foodPopView = (FoodPopView) view;
		view = finder.findRequiredView(source, R.id.civ_animate_icon, "field 'civAnimateIcon'");
		target.civAnimateIcon = (CircleImageView) view;
		view = finder.findRequiredView(source, R.id.ll_food_item_one, "field 'firstFoodItem'");
		target.firstFoodItem = (FoodItemView) view;
		view = finder.findRequiredView(source, R.id.ll_food_item_two, "field 'secondFoodItem'");
		target.secondFoodItem = (FoodItemView) view;
		view = finder.findRequiredView(source, R.id.ll_food_item_three, "field 'thirdFoodItem'");
		target.thirdFoodItem = (FoodItemView) view;
		// The compare button gets both a field and a click listener from a single lookup.
		view = finder.findRequiredView(source, R.id.bt_compare, "field 'btCompare' and method 'onClick'");
		target.btCompare = (Button) view;
		// The debouncing wrapper filters rapid repeat clicks before they reach onClick, which then
		// dispatches on the view id.
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View view) {
						target.onClick(view);
					}
				});
		target.srvRotateView = (ScanRotateView) finder.findRequiredView(source, com.ssyshg.tyty.R.id.scv_rotate_view, "field 'srvRotateView'");
		view = finder.findRequiredView(source, R.id.tv_first_tip, "field 'tvFirstTip'");
		target.tvFirstTip = (ScanTipTextView) view;
		view = finder.findRequiredView(source, R.id.tv_second_tip, "field 'tvSecondTip'");
		target.tvSecondTip = (ScanTipTextView) view;
		// The back row and album link bind only a listener, so they have no field and reset has
		// nothing to clear for them.
		view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View view) {
						target.onClick(view);
					}
				});
		view = finder.findRequiredView(source, R.id.tv_album, "method 'onClick'");
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View view) {
						target.onClick(view);
					}
				});
	}

	/**
	 * Clears only the fields that inject set; the click listeners stay attached to their views.
	 */
	public static void reset(ScannerCompareActivity target) {
		target.flScanner = null;
		target.rlScan = null;
		target.foodPopView = null;
		target.civAnimateIcon = null;
		target.firstFoodItem = null;
		target.secondFoodItem = null;
		target.thirdFoodItem = null;
		target.btCompare = null;
		target.srvRotateView = null;
		target.tvFirstTip = null;
		target.tvSecondTip = null;
	}
}
