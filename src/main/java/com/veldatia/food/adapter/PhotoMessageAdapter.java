/*
 * Lists message text snippets. Tapping one posts a PhotoMessageEvent carrying that text on the
 * default EventBus, so whichever subscriber is registered, not this adapter, decides what the tap
 * does.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.PhotoMessage;
import com.veldatia.food.model.event.PhotoMessageEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PhotoMessageAdapter extends RecyclerView.Adapter<PhotoMessageAdapter
        .MessageViewHolder> {

    public List<PhotoMessage> mPhotoList;

    public Activity mActivity;

    public PhotoMessageAdapter(List<PhotoMessage> photoList, Activity activity) {
        mPhotoList = photoList;
        this.mActivity = activity;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_photo_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final PhotoMessage item = mPhotoList.get(position);
        holder.tvMessage.setText(item.message);
        // Rebinding replaces the listener so a recycled row posts its current item's text, not the
        // text it showed first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Delivered to every registered subscriber of this event type; with none
                // registered, the tap only reaches the analytics call.
                EventBus.getDefault().post(new PhotoMessageEvent(item.message));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    /**
     * Holds just the message TextView, found once when the row is inflated.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMessage;

        public MessageViewHolder(View itemView) {
            super(itemView);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }
}
