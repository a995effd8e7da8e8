/*
 * Binds the views of PhotoProcessActivity's layout to its fields and later releases them. inject
 * looks up each view by id in source through the finder, casts it to the field's declared type and
 * stores it on target. The rl_template view also gets a click listener that forwards to
 * target.onClick. reset sets the same eleven fields that inject fills back to null, dropping the
 * activity's references to the views.
 */
package com.veldatia.food.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.flyco.tablayout.CommonTabLayout;

public class PhotoProcessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoProcessActivity target, Object source) {
    View view;
    // The third argument names the field, and the method that needs the view, in the error
    // ButterKnife raises when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.fl_tools, "field 'flTools'");
    // The cast throws ClassCastException if the layout declares a different view type at this id.
    target.flTools = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ctl_tab, "field 'ctlTab'");
    target.ctlTab = (CommonTabLayout) view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_template, "field 'rlTemplate' and method 'onClick'");
    target.rlTemplate = (RelativeLayout) view;
    // The debouncing listener ignores taps that come too soon after a previous one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This is the same required lookup as the others, cast and assigned in one step instead of
    // through the view variable.
    target.ivPhotoBg = (ImageView) finder.findRequiredView(source, R.id.iv_photo_bg, "field 'ivPhotoBg'");
    view = finder.findRequiredView(source, R.id.tv_photo_date, "field 'tvPhotoDate'");
    target.tvPhotoDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_photo_desc, "field 'tvPhotoDesc'");
    target.tvPhotoDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_photo_name, "field 'tvPhotoName'");
    target.tvPhotoName = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_tags, "field 'rlTags'");
    target.rlTags = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_tag_layout, "field 'llTagLayout'");
    target.llTagLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_photo, "field 'llPhoto'");
    target.llPhoto = (LinearLayout) view;
  }

  /**
   * Only fields are cleared here; the click listener set in inject stays attached to the view.
   */
  public static void reset(PhotoProcessActivity target) {
    target.flTools = null;
    target.ctlTab = null;
    target.mImageView = null;
    target.rlTemplate = null;
    target.ivPhotoBg = null;
    target.tvPhotoDate = null;
    target.tvPhotoDesc = null;
    target.tvPhotoName = null;
    target.rlTags = null;
    target.llTagLayout = null;
    target.llPhoto = null;
  }
}
