/*
 * Callback for taps and long presses on a comment row, receiving its holder, row view and bound
 * comment.
 */
package com.veldatia.food.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.food.model.PhotoComment;

public interface OnPhotoCommentClick {

    void onPhotoClick(RecyclerView.ViewHolder holder, View view, PhotoComment comment);

    void onPhotoLongClick(RecyclerView.ViewHolder holder, View view, PhotoComment comment);
}
