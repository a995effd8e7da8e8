/*
 * Binds food rows whose value column and unit label follow a sort code set through setOrderBy.
 * Codes 1 and 2 show energy and use the calorie-unit preference. Codes 3 to 23 each select one
 * nutrient field, with a unit chosen per code. The default code 0 matches no case, so both value
 * and unit stay empty. A search type of "COMPARE_MODE" shows the compare label on every row.
 * Neither setter refreshes the list, so callers must notify the adapter afterwards.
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

public class CategoryFoodListAdapter extends SimpleBaseAdapter<Food> {

    public CategoryFoodListAdapter(Context context, List<Food> data) {
        super(context, data);
    }

    /**
     * Sort code in the range 1 to 23; both switches in getItemView must list the same codes so
     * that each value gets its matching unit.
     */
    private int    mOrderBy;
    private String mSearchType;

    public void setOrderBy(int orderBy) {
        this.mOrderBy = orderBy;
    }

    /**
     * A null or empty value is ignored and the earlier mode is kept, so this setter cannot turn
     * compare mode off once it has been set.
     */
    public void setSearchType(String searchType) {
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
        // Empty defaults mean any sort code outside 1 to 23 leaves both value and unit texts
        // blank.
        String showValue = "";
        String unit = "";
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
            // Value shown depends on the selected sort order
            switch (mOrderBy) {
                case 1:
                case 2:
                    // An empty calory shows "0", otherwise FoodUtils.subPoint formats it. When the
                    // preference turns calorie units off, showUnitValue(food.calory, true)
                    // replaces that result even for an empty calory, and the unit below switches
                    // to "千焦" to match.
                    showValue = TextUtils.isEmpty(food.calory) ? "0" : FoodUtils.subPoint(food.calory);
                    if (!PrefUtils.isShowCaloryUnit()) {
                        showValue = FoodUtils.showUnitValue(food.calory, true);
                    }
                    break;
                case 3:
                    // Every nutrient case follows one pattern: an empty field shows "0.0",
                    // otherwise FoodUtils.formatPoint formats the stored string.
                    showValue = TextUtils.isEmpty(food.protein) ? "0.0" : FoodUtils.formatPoint(food.protein);
                    break;
                case 4:
                    showValue = TextUtils.isEmpty(food.fat) ? "0.0" : FoodUtils.formatPoint(food.fat);
                    break;
                case 5:
                    showValue = TextUtils.isEmpty(food.fiber_dietary) ? "0.0" : FoodUtils.formatPoint(food.fiber_dietary);
                    break;
                case 6:
                    showValue = TextUtils.isEmpty(food.carbohydrate) ? "0.0" : FoodUtils.formatPoint(food.carbohydrate);
                    break;
                case 7:
                    showValue = TextUtils.isEmpty(food.vitamin_a) ? "0.0" : FoodUtils.formatPoint(food.vitamin_a);
                    break;
                case 8:
                    showValue = TextUtils.isEmpty(food.thiamine) ? "0.0" : FoodUtils.formatPoint(food.thiamine);
                    break;
                case 9:
                    showValue = TextUtils.isEmpty(food.lactoflavin) ? "0.0" : FoodUtils.formatPoint(food.lactoflavin);
                    break;
                case 10:
                    showValue = TextUtils.isEmpty(food.vitamin_c) ? "0.0" : FoodUtils.formatPoint(food.vitamin_c);
                    break;
                case 11:
                    showValue = TextUtils.isEmpty(food.vitamin_e) ? "0.0" : FoodUtils.formatPoint(food.vitamin_e);
                    break;
                case 12:
                    showValue = TextUtils.isEmpty(food.niacin) ? "0.0" : FoodUtils.formatPoint(food.niacin);
                    break;
                case 13:
                    showValue = TextUtils.isEmpty(food.natrium) ? "0.0" : FoodUtils.formatPoint(food.natrium);
                    break;
                case 14:
                    showValue = TextUtils.isEmpty(food.calcium) ? "0.0" : FoodUtils.formatPoint(food.calcium);
                    break;
                case 15:
                    showValue = TextUtils.isEmpty(food.iron) ? "0.0" : FoodUtils.formatPoint(food.iron);
                    break;
                case 16:
                    showValue = TextUtils.isEmpty(food.kalium) ? "0.0" : FoodUtils.formatPoint(food.kalium);
                    break;
                case 17:
                    showValue = TextUtils.isEmpty(food.iodine) ? "0.0" : FoodUtils.formatPoint(food.iodine);
                    break;
                case 18:
                    showValue = TextUtils.isEmpty(food.zinc) ? "0.0" : FoodUtils.formatPoint(food.zinc);
                    break;
                case 19:
                    showValue = TextUtils.isEmpty(food.selenium) ? "0.0" : FoodUtils.formatPoint(food.selenium);
                    break;
                case 20:
                    showValue = TextUtils.isEmpty(food.magnesium) ? "0.0" : FoodUtils.formatPoint(food.magnesium);
                    break;
                case 21:
                    showValue = TextUtils.isEmpty(food.copper) ? "0.0" : FoodUtils.formatPoint(food.copper);
                    break;
                case 22:
                    showValue = TextUtils.isEmpty(food.manganese) ? "0.0" : FoodUtils.formatPoint(food.manganese);
                    break;
                case 23:
                    showValue = TextUtils.isEmpty(food.cholesterol) ? "0.0" : FoodUtils.formatPoint(food.cholesterol);
                    break;
            }
            tv_calory.setText(showValue);

            // The format string takes three arguments: the value's unit, food.weight, and "毫升" for
            // liquids or "克" otherwise.
            String unitFormat = FoodApplication.getContext().getString(R.string
                    .food_calory_per_gram);
            switch (mOrderBy) {
                case 1:
                case 2:
                    // Must agree with the value branch above: "千卡" when
                    // PrefUtils.isShowCaloryUnit() is true, "千焦" when it is false.
                    unit = PrefUtils.isShowCaloryUnit() ? String.format(unitFormat, "千卡", food
                            .weight, food.is_liquid ? "毫升" : "克") : String.format(unitFormat, "千焦",
                            food.weight, food.is_liquid ? "毫升" : "克");
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    // Protein, fat, fiber and carbohydrate (codes 3 to 6) use "克". For example,
                    // with code 4 and a solid food the arguments are "克", the weight and "克".
                    unit = String.format(unitFormat, "克", food.weight, food.is_liquid ? "毫升" : "克");
                    break;
                case 7:
                    // Only vitamin_a (code 7) is labelled "IU".
                    unit = String.format(unitFormat, "IU", food.weight, food.is_liquid ? "毫升" : "克");
                    break;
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
                    // Codes 8 to 18 and 20 to 23 use "毫克"; code 19 (selenium) is handled on its
                    // own below with "微克".
                    unit = String.format(unitFormat, "毫克", food.weight, food.is_liquid ? "毫升" : "克");
                    break;
                case 19:
                    unit = String.format(unitFormat, "微克", food.weight, food.is_liquid ? "毫升" : "克");
                    break;
            }
            tv_unit.setText(unit);
            // Made visible before FoodUtils.switchToLight runs, so the light is visible unless
            // that call changes it.
            iv_health_light.setVisibility(View.VISIBLE);
            FoodUtils.switchToLight(food.health_light, iv_health_light);
            // Visibility is set in both branches so a recycled row never keeps the compare label
            // from an earlier mode.
            if (!TextUtils.isEmpty(mSearchType) && mSearchType.equals("COMPARE_MODE")) {
                tv_compare.setVisibility(View.VISIBLE);
            } else {
                tv_compare.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
