/*
 * Connects FeedDetailActivity to its layout: inject looks up each required view in source by id,
 * casts it into the matching field on target, and gives the goods, share and collect rows
 * debouncing click listeners that call target.onClick with the tapped view. reset sets those seven
 * fields back to null.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.view.FeedBottomView;
import com.veldatia.food.view.FeedDetailWebView;
import com.veldatia.food.view.MultipleScrollView;

public class FeedDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.FeedDetailActivity target, Object source) {
    View view;
    // Each lookup fails, naming the quoted field or method, when the id is absent from the layout,
    // and each cast fails if the view has another type.
    view = finder.findRequiredView(source, R.id.wv_content, "field 'webView'");
    target.webView = (FeedDetailWebView) view;
    view = finder.findRequiredView(source, R.id.rl_goods, "field 'rlGoods' and method 'onClick'");
    target.rlGoods = (RelativeLayout) view;
    // Taps on the goods row, and below on the share and collect rows, all reach the single
    // onClick, which branches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The progress bar is cast straight from the lookup because it needs no listener.
    target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.pb_loading, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.ivCollect = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect'");
    target.tvCollect = (TextView) view;
    view = finder.findRequiredView(source, R.id.fbv_view, "field 'fbvView'");
    target.fbvView = (FeedBottomView) view;
    view = finder.findRequiredView(source, R.id.msv_view, "field 'mScrollView'");
    target.mScrollView = (MultipleScrollView) view;
    // The share and collect rows are looked up only for their click listeners; no field keeps
    // them.
    view = finder.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_collect, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in inject stay on the views.
   */
  public static void reset(com.veldatia.food.FeedDetailActivity target) {
    target.webView = null;
    target.rlGoods = null;
    target.mProgressBar = null;
    target.ivCollect = null;
    target.tvCollect = null;
    target.fbvView = null;
    target.mScrollView = null;
  }
}
