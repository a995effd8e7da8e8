/*
 * Lists unfinished upload drafts with a thumbnail, a name and a barcode. When built with a list
 * view, the adapter registers itself as that view's item click listener, and a tap opens
 * UploadEditActivity for that draft. The two-argument constructor registers no click handling.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.upload.DraftFood;
import com.veldatia.food.upload.UploadEditActivity;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.view.BooheeListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DraftsAdapter extends SimpleBaseAdapter<DraftFood> implements AdapterView
        .OnItemClickListener {

    /**
     * Stays null with the two-argument constructor or a null list view; it is only used to
     * register the click listener.
     */
    private BooheeListView blvMain;

    public DraftsAdapter(Context context, List<DraftFood> data) {
        super(context, data);
    }

    /**
     * Delegates to the basic constructor first so the data is set before this adapter starts
     * listening for clicks.
     */
    public DraftsAdapter(Context context, List<DraftFood> data, BooheeListView blv) {
        this(context, data);
        if (blv != null) {
            blvMain = blv;
            blvMain.setOnItemClickListener(this);
        }
    }

    @Override
    public int getItemResource() {
        return R.layout.item_drafts;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        DraftFood food = getItem(position);
        if (food != null) {
            CircleImageView civIcon = (CircleImageView) holder.getView(R.id.civ_icon);
            ImageLoader.loadingUploadIcon(civIcon, food.front_img_url);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            // An empty or null name falls back to the upload_no_name string, read through the base
            // class's context field.
            tvName.setText(TextUtils.isEmpty(food.food_name) ?
                    context.getString(R.string.upload_no_name) : food.food_name);
            TextView tvCode = (TextView) holder.getView(R.id.tv_code);
            tvCode.setText(food.barcode);
        }
        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position from the list view is passed directly to getItem; a null result skips
        // opening the editor.
        DraftFood draftFood = getItem(position);
        if (draftFood != null) {
            UploadEditActivity.start(context, draftFood);
        }
        // Click tracking runs even when no draft was found at the position.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
