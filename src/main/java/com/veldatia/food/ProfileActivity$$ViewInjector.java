/*
 * Connects a ProfileActivity to its inflated layout. inject looks up six display views by id and
 * stores them in the activity's fields. It then gives each of six tappable rows a click listener
 * that passes the clicked view to the activity's single onClick, which tells the rows apart by id.
 * reset clears the six view fields again. inject has to run after the layout is set, because each
 * lookup is required to succeed.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a missing id stops injection with an error
   * whose text names the field or method being bound. Each cast assumes the id refers to a view of
   * the declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.ProfileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_account_gender, "field 'mTvAccountGender'");
    target.mTvAccountGender = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_account_birthday, "field 'mTvAccountBirthday'");
    target.mTvAccountBirthday = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_account_height, "field 'mTvAccountHeight'");
    target.mTvAccountHeight = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_account_weight, "field 'mTvAccountWeight'");
    target.mTvAccountWeight = (TextView) view;
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar'");
    target.civAvatar = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_account_name, "field 'tvAccountName'");
    target.tvAccountName = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_account_gender, "method 'onClick'");
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being dispatched, so a fast double tap reaches onClick once. The same wiring repeats for the
    // other five rows.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account_birthday, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account_height, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account_weight, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account_avatar, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account_name, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the six view fields are set to null; the click listeners attached in inject stay on their
   * views.
   */
  public static void reset(com.veldatia.food.ProfileActivity target) {
    target.mTvAccountGender = null;
    target.mTvAccountBirthday = null;
    target.mTvAccountHeight = null;
    target.mTvAccountWeight = null;
    target.civAvatar = null;
    target.tvAccountName = null;
  }
}
