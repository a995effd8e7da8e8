/*
 * Adapts the shared confirm flow to ingredient analysis. It uses a fixed page-from tag, hides both
 * the tab layout and its placeholder, and always returns an empty meal kind. On confirm it records
 * `SensorsCameraBurden.confirmAnalyze()`, and the `kindOfMeal` argument is not used.
 */
package com.veldatia.food.ui.ingredient.helper

import android.app.Activity
import android.view.View

import com.veldatia.food.helper.BaseConfirmHelper
import com.veldatia.food.util.sensor.SensorsCameraBurden
import com.veldatia.food.widgets.tablayout.BooheeTabLayoutV2

class IngredientsConfirmHelper(activity: Activity) : BaseConfirmHelper(activity) {

    override fun getPageFrom(): String {
        return "ingredients_analyze_restrict_EasyM"
    }

    override fun initTab(tabLayout: BooheeTabLayoutV2, viewPlaceholder: View) {
        tabLayout.visibility = View.GONE
        viewPlaceholder.visibility = View.GONE
    }

    override fun getKindOfMeal(tabLayout: BooheeTabLayoutV2): String {
        return ""
    }

    override fun sensorsRecord(kindOfMeal: String) {
        SensorsCameraBurden.confirmAnalyze()
    }

}
