/*
 * Fills search result rows with a food's name, its calorie value, its weight with unit, and a
 * health-light icon. All of the formatting is delegated to FoodUtils.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Food;
import com.veldatia.food.util.FoodUtils;

import java.util.List;

public class SearchListAdapter extends SimpleBaseAdapter<Food> {

    public SearchListAdapter(Context context, List<Food> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_search_list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        Food food = getItem(position);
        // The row is filled only when a convertView is supplied; otherwise the method returns it
        // unchanged.
        if (convertView != null) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_calory = (TextView) holder.getView(R.id.tv_calory);
            TextView tv_unit = (TextView) holder.getView(R.id.tv_unit);
            ImageView iv_health_light = (ImageView) holder.getView(R.id.iv_light);

            tv_name.setText(food.name);
            tv_calory.setText(FoodUtils.showUnitValue(food.calory, true));
            tv_unit.setText(FoodUtils.changeUnitAndWeight(food.weight, food.is_liquid, true));
            // FoodUtils chooses the icon from the food's health_light value and sets it on the
            // image view itself.
            FoodUtils.switchToLight(food.health_light, iv_health_light);
        }
        return convertView;
    }
}
