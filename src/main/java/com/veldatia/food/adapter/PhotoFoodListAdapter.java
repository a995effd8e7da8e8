/*
 * List adapter that shows only each food's name in rows of the photo food layout, relying on the
 * base adapter's item lookup and view holder.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Food;

import java.util.List;

public class PhotoFoodListAdapter extends SimpleBaseAdapter<Food> {

    public PhotoFoodListAdapter(Context context, List<Food> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_photo_food_list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        Food food = getItem(position);
        // A null item leaves the recycled row showing whatever name it had before.
        if (food != null) {
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            tvName.setText(food.name);
        }
        return convertView;
    }
}
