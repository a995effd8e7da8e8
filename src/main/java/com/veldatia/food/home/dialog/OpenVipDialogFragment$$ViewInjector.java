/*
 * Binds the message view of OpenVipDialogFragment and sends clicks from the confirm button and the
 * close image to the fragment's onClick. reset clears the one stored field.
 */
package com.veldatia.food.home.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class OpenVipDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OpenVipDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = (TextView) view;
    // btn_one gets only a click listener and no field, as does img_close below, so reset has
    // nothing else to clear.
    view = finder.findRequiredView(source, R.id.btn_one, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    // The close image id comes from a different R class than the other ids.
    view = finder.findRequiredView(source, com.ssyshg.tyty.R.id.img_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  public static void reset(OpenVipDialogFragment target) {
    target.tv_detail = null;
  }
}
