/*
 * Holds a pair of nutrient values under one nutrient name, with "--" marking a missing side. The
 * constructor calls initCaloryShow last, so the stored values may be rewritten before any caller
 * reads them.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.PrefUtils;

public class CompareData {

    public static final String NO_VALUE = "--";
    public String mRightValue, mLeftValue, mNutritionName;

    public CompareData(String leftValue, String rightValue, String name) {
        mLeftValue = leftValue;
        mRightValue = rightValue;
        mNutritionName = name;
        initCaloryShow();
    }

    //如果营养成分是热量，格式化数值并加上当前的热量单位
    private void initCaloryShow() {
        // Only an exact name match triggers this. An empty value or NO_VALUE on either side stays
        // unchanged.
        if (mNutritionName != null && mNutritionName.equals("热量")) {
            if (!TextUtils.isEmpty(mLeftValue) && !mLeftValue.equals(NO_VALUE)) {
                // Everything except digits and dots is stripped first, so "120kcal" becomes "120"
                // before FoodUtils.showUnitValue formats it. Then the kcal suffix is added if
                // PrefUtils.isShowCaloryUnit is true, and the kJ suffix otherwise.
                mLeftValue = FoodUtils.showUnitValue(mLeftValue.replaceAll("[^0-9.]", ""), true);
                if (PrefUtils.isShowCaloryUnit()) {
                    mLeftValue = mLeftValue + "千卡";
                } else {
                    mLeftValue = mLeftValue + "千焦";
                }
            }

            if (!TextUtils.isEmpty(mRightValue) && !mRightValue.equals(NO_VALUE)) {
                mRightValue = FoodUtils.showUnitValue(mRightValue.replaceAll("[^0-9.]", ""), true);
                if (PrefUtils.isShowCaloryUnit()) {
                    mRightValue = mRightValue + "千卡";
                } else {
                    mRightValue = mRightValue + "千焦";
                }
            }

        }
    }
}
