package com.veldatia.food.model;

import android.text.TextUtils;

/**
 * One nutrient row (name, value, unit, remark). Two rows are equal when they name the same
 * nutrient, which is how the compare screen pairs the two foods' rows.
 */
public class Nutrition {
    public String name;
    public String value;
    public String unit;
    public String remark;

    /**
     * The unit, or "" when there is none, so "value + getUnit()" never shows "null".
     */
    public String getUnit() {
        return unit == null ? "" : unit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Nutrition)) return false;
        return TextUtils.equals(name, ((Nutrition) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
