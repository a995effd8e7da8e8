/*
 * Connects the views of the fragment's inflated layout to the fields of SearchDialogFragment and
 * sends their taps to its single onClick handler. inject looks up seven views by id in source and
 * assigns them to the target's fields. Three of those views, the back icon, the search button and
 * the next text, get click listeners. reset sets the same seven fields back to null, so the
 * fragment stops holding views once its layout is gone.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class SearchDialogFragment$$ViewInjector {
  /**
   * Each findRequiredView call passes a description naming the field and the method it serves;
   * ButterKnife uses that text in its error when the id is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.SearchDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = (ImageView) view;
    // A DebouncingOnClickListener swallows rapid repeated taps, so a double tap cannot trigger
    // onClick twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // All three listeners call the same onClick, which branches on the view id.
          target.onClick(p0);
        }
      });
    target.etInput = (EditText) finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.bt_search, "field 'btSearch' and method 'onClick'");
    target.btSearch = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.lvFoodList = (ListView) finder.findRequiredView(source, R.id.lv_food_list, "field 'lvFoodList'");
    view = finder.findRequiredView(source, R.id.tv_null, "field 'tvNull'");
    target.tvNull = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvTips = (TextView) finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
  }

  /**
   * Must mirror inject field for field; a field left out here would keep a view alive after the
   * layout is destroyed.
   */
  public static void reset(com.veldatia.food.fragment.SearchDialogFragment target) {
    target.ivBack = null;
    target.etInput = null;
    target.btSearch = null;
    target.lvFoodList = null;
    target.tvNull = null;
    target.tvNext = null;
    target.tvTips = null;
  }
}
