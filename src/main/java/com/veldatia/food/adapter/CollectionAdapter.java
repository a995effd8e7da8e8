/*
 * Binds saved foods with icon, name, calorie value, unit and health light. In edit mode each row
 * swaps the light for a checkbox, and ticking it writes straight into that item's isSelect field.
 * This lets the caller read the selection from its own list. setEdit switches the mode and redraws
 * every row.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CollectionAdapter extends SimpleBaseAdapter<CollectFood> {

    public CollectionAdapter(Context context, List<CollectFood> data) {
        super(context, data);
    }

    /**
     * Defaults to false, so rows start with the light shown and no checkbox until setEdit(true).
     */
    private boolean isEdit;

    @Override
    public int getItemResource() {
        return R.layout.item_collection;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final CollectFood food = getItem(position);

        if (food != null) {
            CircleImageView civIcon = (CircleImageView) holder.getView(R.id.civ_icon);
            ImageLoader.loadingFoodIcon(civIcon, food.thumb_image_url);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            tvName.setText(food.name);
            TextView tvCalory = (TextView) holder.getView(R.id.tv_calory);
            // The value and unit are always formatted through FoodUtils with true as the last
            // argument, without the order-based switch used in the category list.
            tvCalory.setText(FoodUtils.showUnitValue(food.calory, true));
            TextView tvUnit = (TextView) holder.getView(R.id.tv_unit);
            tvUnit.setText(FoodUtils.changeUnitAndWeight(food.weight, food.is_liquid, true));
            ImageView ivLight = (ImageView) holder.getView(R.id.iv_light);
            FoodUtils.switchToLight(food.health_light, ivLight);
            CheckBox cbSelect = (CheckBox) holder.getView(R.id.cb_select);
            if (isEdit) {
                cbSelect.setVisibility(View.VISIBLE);
                ivLight.setVisibility(View.GONE);
                // The listener is replaced before setChecked. Restoring the state therefore fires
                // the listener for this row's own item, not a previous item's listener on a
                // recycled view, and it writes back the value the item already holds.
                cbSelect.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        food.isSelect = isChecked;
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
                });
                // Restores the stored selection so a recycled checkbox reflects this item rather
                // than the last one shown in it.
                cbSelect.setChecked(food.isSelect);
            } else {
                cbSelect.setVisibility(View.GONE);
                // Outside edit mode the light is shown in place of the checkbox.
                ivLight.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * notifyDataSetChanged rebinds all rows so they switch between checkbox and light at once;
     * isSelect values are kept across mode changes.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
}
