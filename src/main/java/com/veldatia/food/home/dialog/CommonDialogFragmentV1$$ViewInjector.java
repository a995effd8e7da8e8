/*
 * Binds the four views of CommonDialogFragmentV1 from an inflated layout and routes clicks on both
 * buttons to the fragment's single onClick, which tells them apart by view id. reset clears the
 * same four fields.
 */
package com.veldatia.food.home.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class CommonDialogFragmentV1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommonDialogFragmentV1 target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain all four ids.
    view = finder.findRequiredView(source, R.id.tv_left_button, "field 'tv_left_button' and method 'onClick'");
    target.tv_left_button = (TextView) view;
    // DebouncingOnClickListener filters out rapid repeated clicks before doClick forwards the view
    // to the fragment.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_right_button, "field 'tv_right_button' and method 'onClick'");
    target.tv_right_button = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = (ImageView) view;
  }

  /**
   * Clearing these references lets the views be released once the fragment's view is gone.
   */
  public static void reset(CommonDialogFragmentV1 target) {
    target.tv_left_button = null;
    target.tv_right_button = null;
    target.tv_detail = null;
    target.iv_icon = null;
  }
}
