/*
 * Lists Nutrition entries as rows holding a name, the value joined directly to its unit, and an
 * optional remark.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Nutrition;

import java.util.List;

public class NutritionInfoAdapter extends SimpleBaseAdapter<Nutrition> {

    public NutritionInfoAdapter(Context context, List<Nutrition> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_ingredient_info;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        Nutrition info = getItem(position);
        if (info != null) {
            ((TextView) holder.getView(R.id.tv_name)).setText(info.name);
            TextView tvValue = (TextView) holder.getView(R.id.tv_value);
            // The unit is appended with no space, so a value of 12 with unit mg shows as 12mg.
            tvValue.setText(info.value + info.unit);
            // An empty or null remark writes an empty string, so the memo view never keeps text
            // from an earlier bind.
            if (!TextUtils.isEmpty(info.remark)) {
                ((TextView) holder.getView(R.id.tv_memo)).setText(info.remark);
            } else {
                ((TextView) holder.getView(R.id.tv_memo)).setText("");
            }
        }
        return convertView;
    }

}
