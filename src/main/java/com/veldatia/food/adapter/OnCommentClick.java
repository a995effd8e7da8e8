/*
 * Callback that receives the tapped view and its message when the reply action is used.
 */
package com.veldatia.food.adapter;

import android.view.View;

import com.veldatia.food.model.MyMessage;

public interface OnCommentClick {

    void onCommentClick(View view, MyMessage myMessage);
}
