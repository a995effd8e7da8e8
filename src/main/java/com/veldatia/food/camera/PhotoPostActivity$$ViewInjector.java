/*
 * Binds PhotoPostActivity's image and description fields from the given source and nulls them
 * again in reset. The image view's clicks go through a debouncing listener to the activity's
 * onClick.
 */
package com.veldatia.food.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class PhotoPostActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.camera.PhotoPostActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
    target.image = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick();
        }
      });
    // findRequiredView fails with the quoted field description if this id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = (EditText) view;
  }

  public static void reset(com.veldatia.food.camera.PhotoPostActivity target) {
    target.image = null;
    target.etDesc = null;
  }
}
