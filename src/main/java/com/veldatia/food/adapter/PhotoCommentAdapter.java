/*
 * Binds a list of photo comments to recycler rows that show the author, the formatted time, the
 * avatar and the text, with a bold reply prefix when the comment answers someone. Each row's
 * holder remembers its bound comment and forwards taps and long presses to an optional
 * OnPhotoCommentClick set through setPhotoCommentClick. With no callback set, taps are only
 * reported to the analytics tracker and long presses do nothing.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.PhotoComment;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PhotoCommentAdapter extends RecyclerView.Adapter<PhotoCommentAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Read directly by position and size, so callers that change this list must notify the adapter
     * themselves.
     */
    private List<PhotoComment> mDataList;

    private OnPhotoCommentClick photoCommentClick;

    public PhotoCommentAdapter(Context context, List<PhotoComment> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_comment,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PhotoComment item = mDataList.get(position);
        // Kept on the holder so the click handlers pass whichever comment the recycled row
        // currently shows, not the one it was first bound to.
        holder.comment = item;
        holder.tvName.setText(item.user_name);
        holder.tvTime.setText(DateFormatUtils.dateString2String(item.create_time));
        if (TextUtils.isEmpty(item.reply_to)) {
            holder.tvComment.setText(item.content);
        } else {
            // The prefix is the fixed label followed by the target name and " : ", and the span
            // makes every character of it bold; for a reply to "Ann" the name part reads "Ann : ".
            SpannableString spanText = new SpannableString("回复" + item.reply_to + " : ");
            spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, spanText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvComment.setText(spanText);
            // The span is exclusive at its end, so the appended body does not extend it and stays
            // in normal weight.
            holder.tvComment.append(item.content);
        }
        ImageLoader.loadingAvatar(holder.civImage, item.user_avatar);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setPhotoCommentClick(OnPhotoCommentClick photoCommentClick) {
        this.photoCommentClick = photoCommentClick;
    }

    /**
     * An inner class rather than a static one, so the listeners read the adapter's current
     * photoCommentClick at the moment of the tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        PhotoComment comment;

        public TextView tvTime;

        public TextView tvComment;

        public TextView tvName;

        public CircleImageView civImage;

        public ViewHolder(View itemView) {
            super(itemView);
            civImage = (CircleImageView) itemView.findViewById(R.id.civ_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (photoCommentClick != null) {
                photoCommentClick.onPhotoClick(this, itemView, comment);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        public boolean onLongClick(View v) {
            if (photoCommentClick != null) {
                photoCommentClick.onPhotoLongClick(this, itemView, comment);
            }
            // Returning true consumes the long press, so no ordinary click fires after it.
            return true;
        }
    }
}
