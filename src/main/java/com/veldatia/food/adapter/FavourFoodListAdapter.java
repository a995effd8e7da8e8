/*
 * Binds one favourite food per list row for a SimpleBaseAdapter. The row layout comes from
 * getItemResource, and getItemView fills the icon, name, rounded calorie number, unit text and
 * health light through the holder, then returns the convertView it was given.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FavourFoodListAdapter extends SimpleBaseAdapter<CollectFood> {

    public FavourFoodListAdapter(Context ctx, List<CollectFood> data) {
        super(ctx, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_add_food_list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        CollectFood food = getItem(position);
        // For a null item no view is touched, so the row keeps whatever it showed before.
        if (food != null) {
            CircleImageView civIcon = holder.getView(R.id.civ_icon);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_calory = holder.getView(R.id.tv_calory);
            TextView tv_unit = holder.getView(R.id.tv_unit);
            ImageView iv_health_light = holder.getView(R.id.iv_light);
            ImageLoader.loadingFoodIcon(civIcon, food.thumb_image_url);
            tv_name.setText(food.name);
            // calory is a string: "52.6" parses to 52.6f and rounds to 53, and the empty-string
            // concatenation turns that into text; a null or non-numeric value throws here.
            tv_calory.setText(Math.round(Float.parseFloat(food.calory)) + "");
            tv_unit.setText(context.getResources().getString(R.string.calory_per_gram));
            FoodUtils.switchToLight(food.health_light, iv_health_light);
        }
        return convertView;
    }
}
