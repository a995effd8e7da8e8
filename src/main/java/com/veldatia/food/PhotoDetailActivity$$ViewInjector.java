/*
 * Binds the photo detail screen's views to PhotoDetailActivity's fields and routes clicks to its
 * onClick method. inject looks up each view by id from source and casts it into the matching
 * field. The three tappable rows and the send button also get a listener that forwards to
 * target.onClick. reset clears the nine field references afterwards.
 */
package com.veldatia.food;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class PhotoDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing, and its description string names the affected
   * field or method in the error. The one local view is reused for every lookup, so each cast and
   * listener applies to the view fetched just before it.
   */
  public static void inject(ButterKnife.Finder finder, final PhotoDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_like, "field 'rlLike' and method 'onClick'");
    target.rlLike = (RelativeLayout) view;
    // Butter Knife's DebouncingOnClickListener filters out rapid repeated clicks before calling
    // doClick, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'rlComment' and method 'onClick'");
    target.rlComment = (RelativeLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_food_detail, "field 'rlFoodDetail' and method 'onClick'");
    target.rlFoodDetail = (RelativeLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_comment_layout, "field 'llCommentLayout'");
    target.llCommentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rv_main, "field 'rvComment'");
    target.rvComment = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    target.srlRefresh = (SwipeRefreshLayout) view;
    // The send button is bound only to onClick and has no field, so reset leaves nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners set by inject stay attached to the
   * views.
   */
  public static void reset(PhotoDetailActivity target) {
    target.rlLike = null;
    target.rlComment = null;
    target.rlFoodDetail = null;
    target.llCommentLayout = null;
    target.etComment = null;
    target.tvLike = null;
    target.ivLike = null;
    target.rvComment = null;
    target.srlRefresh = null;
  }
}
