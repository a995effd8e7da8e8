/*
 * Shows like messages as rows with the card photo and the liker's avatar, name and formatted date.
 * It reads the same MyMessage fields as the comment adapter but has no comment text, reply action
 * or status marker. A tap anywhere on a row opens PhotoDetailActivity for the liked food card.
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

public class MessageLikeAdapter extends RecyclerView.Adapter<MessageLikeAdapter.PhotoViewHolder> {

    public List<MyMessage> mMessageList;
    public Activity        mActivity;

    public MessageLikeAdapter(List<MyMessage> myMessages, Activity activity) {
        this.mMessageList = myMessages;
        this.mActivity = activity;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_like, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Every field read goes through item.data, which must be non-null for each message in the
        // list.
        final MyMessage item = mMessageList.get(position);
        ImageLoader.loadingPhoto(holder.ivPhoto, item.data.food_card_image);
        ImageLoader.loadingAvatar(holder.civIcon, item.data.user_avatar);
        holder.tvDate.setText(DateFormatUtils.dateString2String(item.data.create_at));
        holder.tvName.setText(item.data.user_name);
        // The listener is replaced on every bind and captures this item, so a recycled row opens
        // the card it currently shows.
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
     * The holder is static, unlike the comment adapter's holder, because it needs nothing from the
     * adapter instance. Its four views are looked up once here and reused by every bind.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView civIcon;
        private ImageView ivPhoto;
        private TextView  tvName;
        private TextView  tvDate;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            civIcon = (ImageView) itemView.findViewById(R.id.civ_icon);
            ivPhoto = (ImageView) itemView.findViewById(com.ssyshg.tyty.R.id.iv_photo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
