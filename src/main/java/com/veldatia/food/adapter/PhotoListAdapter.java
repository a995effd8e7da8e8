/*
 * Shows posted photos in a recycler list, where each row gets a tall photo, the poster's avatar
 * and name, and the post date. Tapping a row opens the photo detail screen for that photo's id
 * through the stored activity. The same activity supplies the screen width used to size the image.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.PhotoDetail;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {

    public List<PhotoDetail> mPhotoList;

    public Activity mActivity;

    public PhotoListAdapter(List<PhotoDetail> photoList, Activity activity) {
        mPhotoList = photoList;
        this.mActivity = activity;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_food_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final PhotoDetail item = mPhotoList.get(position);
        // The cast requires the photo's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ivPhoto
                .getLayoutParams();
        if (lp != null) {
            // Height is 1.3 times the screen width, so on a 1080-pixel-wide screen the image is
            // 1404 pixels tall.
            lp.height = (int) (ViewUtils.getScreenWidth(mActivity) * 1.3);
        }
        ImageLoader.loadingPhoto(holder.ivPhoto, item.image_url);
        ImageLoader.loadingAvatar(holder.civIcon, item.user_avatar);
        holder.tvDate.setText(DateFormatUtils.dateString2String(item.post_date));
        holder.tvName.setText(item.user_name);
        // The listener is recreated on every bind so it captures the item now shown in this
        // recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PhotoDetailActivity.start(mActivity, item.id, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    /**
     * Static holder that finds the four row views once per inflated row, so binding does no
     * lookups.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView civIcon;

        private ImageView ivPhoto;

        private TextView tvName;

        private TextView tvDate;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            civIcon = (ImageView) itemView.findViewById(R.id.civ_icon);
            ivPhoto = (ImageView) itemView.findViewById(com.ssyshg.tyty.R.id.iv_photo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
