/*
 * Binds Food entries into list rows that show an icon, a name, one chosen nutrient value with its
 * unit label, a health-light image and an optional compare button. The caller picks the nutrient
 * with setOrderBy and the compare mode with setSearchType. Both values are read only when
 * getItemView binds a row, so a change shows only on rows bound afterwards. getItemView runs two
 * switches on the same mOrderBy: the first picks and formats the value and the second builds the
 * unit text, so their case numbers must stay in step.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.veldatia.food.model.Food;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.PrefUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FoodListAdapter extends SimpleBaseAdapter<Food> {

    /**
     * Nutrient selector read by both switches in getItemView. It starts at 0, which matches no
     * case, so until setOrderBy is called with a value from 1 to 23 the value and unit texts are
     * both set to empty strings.
     */
    private int    mOrderBy;
    /**
     * Mode string compared against COMPARE_MODE when a row is bound; it stays null until a
     * non-empty value is set.
     */
    private String mSearchType;

    public FoodListAdapter(Context context, List<Food> data) {
        super(context, data);
    }

    public void setOrderBy(int orderBy) {
        this.mOrderBy = orderBy;
    }

    public void setSearchType(String searchType) {
        // Null or empty input is ignored and the earlier mode stays in effect, so passing an empty
        // string cannot turn compare mode off.
        if (!TextUtils.isEmpty(searchType)) {
            this.mSearchType = searchType;
        }
    }

    @Override
    public int getItemResource() {
        return R.layout.item_food_list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // When the item is null, every view of the row is left untouched and only convertView is
        // returned.
        Food food = getItem(position);
        if (food != null) {
            CircleImageView civIcon = (CircleImageView) holder.getView(R.id.civ_icon);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_calory = (TextView) holder.getView(R.id.tv_calory);
            TextView tv_unit = (TextView) holder.getView(R.id.tv_unit);
            ImageView iv_health_light = (ImageView) holder.getView(R.id.iv_light);
            TextView tv_compare = (TextView) holder.getView(R.id.tv_add_compare);
            ImageLoader.loadingFoodIcon(civIcon, food.thumb_image_url);
            tv_name.setText(food.name);
            // Starts empty, so a selector outside 1 to 23 shows a blank value.
            String calory = "";
            // mOrderBy selects which nutrient is shown: 1/2 calory, 3 protein ... 23 cholesterol
            switch (mOrderBy) {
                case 1:
                case 2:
                    // An empty calory defaults to "0", while every other nutrient defaults to
                    // "0.0". A non-empty calory goes through subPoint and the other nutrients
                    // through formatPoint.
                    if (TextUtils.isEmpty(food.calory)) {
                        calory = "0";
                    } else {
                        calory = FoodUtils.subPoint(food.calory);
                    }
                    // When the preference is off, the value is recomputed from the raw food.calory
                    // with showUnitValue. This replaces the result above, including the "0"
                    // default for an empty field. The second switch reads the same preference and
                    // pairs this value with the 千焦 label.
                    if (!PrefUtils.isShowCaloryUnit()) {
                        calory = FoodUtils.showUnitValue(food.calory, true);
                    }
                    break;
                case 3:
                    if (TextUtils.isEmpty(food.protein)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.protein);
                    }
                    break;
                case 4:
                    if (TextUtils.isEmpty(food.fat)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.fat);
                    }
                    break;
                case 5:
                    if (TextUtils.isEmpty(food.fiber_dietary)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.fiber_dietary);
                    }
                    break;
                case 6:
                    if (TextUtils.isEmpty(food.carbohydrate)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.carbohydrate);
                    }
                    break;
                case 7:
                    if (TextUtils.isEmpty(food.vitamin_a)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.vitamin_a);
                    }
                    break;
                case 8:
                    if (TextUtils.isEmpty(food.thiamine)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.thiamine);
                    }
                    break;
                case 9:
                    if (TextUtils.isEmpty(food.lactoflavin)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.lactoflavin);
                    }
                    break;
                case 10:
                    if (TextUtils.isEmpty(food.vitamin_c)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.vitamin_c);
                    }
                    break;
                case 11:
                    if (TextUtils.isEmpty(food.vitamin_e)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.vitamin_e);
                    }
                    break;
                case 12:
                    if (TextUtils.isEmpty(food.niacin)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.niacin);
                    }
                    break;
                case 13:
                    if (TextUtils.isEmpty(food.natrium)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.natrium);
                    }
                    break;
                case 14:
                    if (TextUtils.isEmpty(food.calcium)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.calcium);
                    }
                    break;
                case 15:
                    if (TextUtils.isEmpty(food.iron)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.iron);
                    }
                    break;
                case 16:
                    if (TextUtils.isEmpty(food.kalium)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.kalium);
                    }
                    break;
                case 17:
                    if (TextUtils.isEmpty(food.iodine)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.iodine);
                    }
                    break;
                case 18:
                    if (TextUtils.isEmpty(food.zinc)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.zinc);
                    }
                    break;
                case 19:
                    if (TextUtils.isEmpty(food.selenium)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.selenium);
                    }
                    break;
                case 20:
                    if (TextUtils.isEmpty(food.magnesium)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.magnesium);
                    }
                    break;
                case 21:
                    if (TextUtils.isEmpty(food.copper)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.copper);
                    }
                    break;
                case 22:
                    if (TextUtils.isEmpty(food.manganese)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.manganese);
                    }
                    break;
                case 23:
                    if (TextUtils.isEmpty(food.cholesterol)) {
                        calory = "0.0";
                    } else {
                        calory = FoodUtils.formatPoint(food.cholesterol);
                    }
                    break;
            }
            // The text is set even when no case matched, which clears the value shown for an
            // unknown selector.
            tv_calory.setText(calory);

            // The format string takes three arguments in order: the nutrient unit, food.weight,
            // and the base unit, which is 毫升 for liquids and 克 otherwise. For example, case 3 for
            // a solid with weight 100 passes "克", 100, "克".
            String srcString = FoodApplication.getContext()
                                              .getString(R.string.food_calory_per_gram);
            String value = "";
            switch (mOrderBy) {
                case 1:
                case 2:
                    // Reads the same preference as the first switch: true gives the 千卡 label and
                    // false gives 千焦, so the number and its unit stay matched.
                    if (PrefUtils.isShowCaloryUnit()) {
                        value = String.format(srcString, "千卡", food.weight,
                                              food.is_liquid ? "毫升" : "克");
                    } else {
                        value = String.format(srcString, "千焦", food.weight,
                                              food.is_liquid ? "毫升" : "克");
                    }
                    break;
                // Protein, fat, dietary fiber and carbohydrate, per the first switch, share the 克
                // label.
                case 3:
                case 4:
                case 5:
                case 6:
                    value = String.format(srcString, "克", food.weight,
                                          food.is_liquid ? "毫升" : "克");
                    break;
                // Case 7, vitamin_a in the first switch, is the only case with the IU label.
                case 7:
                    value = String.format(srcString, "IU", food.weight,
                                          food.is_liquid ? "毫升" : "克");
                    break;
                // Every case from 8 to 23 except 19 uses the 毫克 label. Case 19, selenium in the
                // first switch, is handled below with 微克.
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                case 23:
                    value = String.format(srcString, "毫克", food.weight,
                                          food.is_liquid ? "毫升" : "克");
                    break;
                case 19:
                    value = String.format(srcString, "微克", food.weight,
                                          food.is_liquid ? "毫升" : "克");
                    break;
            }
            tv_unit.setText(value);
            FoodUtils.switchToLight(food.health_light, iv_health_light);
            // The button shows only when the mode equals COMPARE_MODE exactly. Both branches set
            // visibility, so each bind decides it again.
            if (!TextUtils.isEmpty(mSearchType) && mSearchType.equals("COMPARE_MODE")) {
                tv_compare.setVisibility(View.VISIBLE);
            } else {
                tv_compare.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
