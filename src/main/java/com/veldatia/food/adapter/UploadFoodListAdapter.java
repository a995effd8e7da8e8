/*
 * Shows foods the user is adding, each with a thumbnail, a name and a rounded calorie number under
 * one fixed per-gram unit label. The health light is always hidden in these rows.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.UploadFoodItem;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UploadFoodListAdapter extends SimpleBaseAdapter<UploadFoodItem> {

    public UploadFoodListAdapter(Context context, List<UploadFoodItem> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_add_food_list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        UploadFoodItem food = getItem(position);
        if (food != null) {
            CircleImageView civIcon = (CircleImageView) holder.getView(R.id.civ_icon);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_calory = (TextView) holder.getView(R.id.tv_calory);
            TextView tv_unit = (TextView) holder.getView(R.id.tv_unit);
            ImageView iv_health_light = (ImageView) holder.getView(R.id.iv_light);

            ImageLoader.loadingFoodIcon(civIcon, food.thumb_image_url);

            tv_name.setText(food.food_name);
            // Math.round turns 52.5 into 53 and 52.4 into 52, and concatenating with "" makes the
            // result text.
            tv_calory.setText("" + Math.round(food.calory));
            tv_unit.setText(context.getResources().getString(R.string.calory_per_gram));
            // INVISIBLE hides the icon but keeps its space in the row.
            iv_health_light.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
