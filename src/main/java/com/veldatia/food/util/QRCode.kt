/*
 * Groups string keys for the kinds of QR code with getQRCode, which returns the same fixed link
 * for any type value.
 */
package com.veldatia.food.util

class QRCode {
    companion object {
        const val FOOD_RECOGNIZE = "food_recognize"
        const val INGREDIENTS_ANALYZE = "ingredients_analyze"
        const val DIET_RECORD = "diet_record"
        const val MEAL_PACK = "meal_pack"
        const val MEAL = "meal"

        fun getQRCode(type: String) = "http://links.example//api/v1/universal_links?code=boohee_food"
    }
}
