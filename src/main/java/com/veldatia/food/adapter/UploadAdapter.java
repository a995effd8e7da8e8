/*
 * Lists the user's uploaded foods with icon, name and upload state, and opens the upload state
 * screen for a tapped item. The constructor registers the adapter as the given list view's item
 * click handler. That list view must be the one showing this adapter, so that click positions
 * match the adapter's items.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.upload.UploadFood;
import com.veldatia.food.upload.UploadStateActivity;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.view.BooheeListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UploadAdapter extends SimpleBaseAdapter<UploadFood> implements AdapterView.OnItemClickListener {

    private BooheeListView blvContent;

    public UploadAdapter(Context context, List<UploadFood> data, BooheeListView blv) {
        super(context, data);
        blvContent = blv;
        blvContent.setOnItemClickListener(this);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_upload;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        UploadFood food = getItem(position);
        if (food != null) {
            CircleImageView civIcon = (CircleImageView) holder.getView(R.id.civ_icon);
            ImageLoader.loadingFoodIcon(civIcon, food.thumb_img_url);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            // Falls back to the barcode when the food has no name.
            tvName.setText(TextUtils.isEmpty(food.food_name) ? food.barcode : food.food_name);

            try {
                String state = getStateString(context, food.state);
                // The message is added after a colon unless it is empty or the literal text
                // "null"; a state label L with message "blurry" becomes "L:blurry".
                if (!TextUtils.isEmpty(food.message) && !"null".equals(food.message)) {
                    state += ":" + food.message;
                }
                TextView tvState = (TextView) holder.getView(R.id.tv_state);
                tvState.setText(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only state 1 shows the success icon; every other state hides it.
            holder.getView(R.id.iv_success).setVisibility(food.state == 1 ? View.VISIBLE :
                    View.GONE);
        }
        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UploadFood draftFood = getItem(position);
        UploadStateActivity.start(context, draftFood);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Maps a state number to the label at that index of a string array resource. A negative or
     * too-large state throws inside the try, the stack trace is printed, and an empty string is
     * returned.
     */
    public static final String getStateString(Context context, int state) {
        String s = "";
        try {
            s = context.getResources().getStringArray(R.array.upload_food_state_value)[state];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}
