/*
 * Shows comment messages as rows with the card photo, the commenter's avatar, a formatted date,
 * the name and the comment text, plus a marker driven by the message status. Tapping the reply
 * text hands the view and the message to the OnCommentClick set through setCommentClick. Tapping
 * elsewhere on the row opens PhotoDetailActivity for the commented food card. The listener field
 * is read at click time, so it can be set before or after rows are bound.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.MyMessage;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MessageCommentAdapter extends RecyclerView.Adapter<MessageCommentAdapter.PhotoViewHolder> {

    public List<MyMessage>   mMessageList;
    public Activity mActivity;
    public OnCommentClick commentClick;

    public MessageCommentAdapter(List<MyMessage> myMessages, Activity activity) {
        this.mMessageList = myMessages;
        this.mActivity = activity;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final MyMessage item = mMessageList.get(position);
        // Keeps the bound message on the holder so it travels with the view; nothing in this
        // adapter reads it back.
        holder.myMessage = item;
        ImageLoader.loadingPhoto(holder.ivPhoto, item.data.food_card_image);
        ImageLoader.loadingAvatar(holder.civIcon, item.data.user_avatar);
        holder.tvDate.setText(DateFormatUtils.dateString2String(item.data.create_at));
        holder.tvName.setText(item.data.user_name);
        holder.tvComment.setText(item.data.comment_content);
        // A true status hides the marker and a false status shows it. INVISIBLE keeps the marker's
        // space, so the row layout does not shift.
        if (item.status) {
            holder.vIndicator.setVisibility(View.INVISIBLE);
        } else {
            holder.vIndicator.setVisibility(View.VISIBLE);
        }
        // Both listeners are replaced on every bind, so the captured item always matches the row
        // being shown.
        holder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // With no listener set, a reply tap still reaches the analytics call but does
                // nothing else.
                if (commentClick != null) {
                    commentClick.onCommentClick(view, item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PhotoDetailActivity.start(mActivity, String.valueOf(item.data.food_card_id), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    /**
     * Replaces any earlier listener; passing null makes reply taps do nothing apart from the
     * analytics call.
     */
    public void setCommentClick(OnCommentClick commentClick) {
        this.commentClick = commentClick;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView civIcon;
        private ImageView ivPhoto;
        private TextView  tvName;
        private TextView  tvDate;
        private TextView  tvComment;
        private TextView  tvReply;
        private View      vIndicator;
        MyMessage myMessage;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            civIcon = (ImageView) itemView.findViewById(R.id.civ_icon);
            ivPhoto = (ImageView) itemView.findViewById(com.ssyshg.tyty.R.id.iv_photo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            vIndicator = itemView.findViewById(R.id.v_indicator);
        }
    }
}
