/*
 * Binds the edit dialog's title, name and calorie texts, its diet keyboard and its meal tab
 * layout. Clicks on the cancel, commit and delete views are routed to the fragment's single
 * onClick(View), which tells them apart by id. Every id comes from com.veldatia.food.R except the
 * tab layout's, which is taken from com.ssyshg.tyty.R, matching the field's annotation. reset sets
 * the five fields to null but leaves the click listeners attached.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.booheee.view.keyboard.DietKeyboard;

public class EditDietFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditDietFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
    target.txt_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_calory, "field 'txt_calory'");
    target.txt_calory = (TextView) view;
    view = finder.findRequiredView(source, R.id.diet_keyboard, "field 'diet_keyboard'");
    target.diet_keyboard = (DietKeyboard) view;
    view = finder.findRequiredView(source, com.ssyshg.tyty.R.id.diet_tab_layout, "field 'dietTabLayout'");
    target.dietTabLayout = (BooheeTabLayout) view;
    // Each listener passes the clicked view p0 on, so onClick can switch on its id; the three
    // blocks differ only in the id they look up.
    view = finder.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_commit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_delete, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * The cancel, commit and delete views hold no fields here, so they have nothing to reset.
   */
  public static void reset(EditDietFragment target) {
    target.txt_title = null;
    target.txt_name = null;
    target.txt_calory = null;
    target.diet_keyboard = null;
    target.dietTabLayout = null;
  }
}
