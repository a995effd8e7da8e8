/*
 * Binds the history fragment's three LinearLayout fields to views found in source, and routes taps
 * on the clear row to the fragment's no-argument onClick. inject must run before the fragment
 * reads those fields. reset sets the same three fields back to null.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class DietHistoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DietHistoryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_history_content, "field 'll_history_content'");
    target.ll_history_content = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_history, "field 'll_history'");
    target.ll_history = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
    target.llNone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_history_clear, "method 'onClick'");
    // DebouncingOnClickListener ignores a second tap that arrives before the main thread has
    // finished handling the first.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(DietHistoryFragment target) {
    target.ll_history_content = null;
    target.ll_history = null;
    target.llNone = null;
  }
}
