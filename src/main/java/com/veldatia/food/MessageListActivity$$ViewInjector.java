/*
 * Binds MessageListActivity's list, reply bar and reply input to their views by id, and routes
 * taps on the send button to the activity's onClick. Each lookup is required, so a missing id
 * fails with an error naming the field or method. reset clears the three view fields again.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Injector for com.veldatia.food.MessageListActivity.
 */
public class MessageListActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MessageListActivity target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
    target.rvMain = (RecyclerView) view;
    view = (View) finder.findRequiredView(source, R.id.ll_comment_layout, "field 'llCommentLayout'");
    target.llCommentLayout = (LinearLayout) view;
    view = (View) finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = (EditText) view;
    // The send button is not kept in a field; it is looked up only to attach the click listener.
    view = (View) finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener drops a click that follows one just handled, so a quick double
        // tap reaches onClick once.
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(MessageListActivity target) {
    target.rvMain = null;
    target.llCommentLayout = null;
    target.etComment = null;
  }
}
