/*
 * Holds one food's details, with nutrition values kept as strings, plus serving units, ingredient
 * and lights objects.
 */
package com.veldatia.food.model

/**
 * Every property is mutable and non-null, and copy() is shallow, so a copy shares the same units
 * list.
 */
data class FoodDetail(
        var id: Int, var code: String, var name: String, var calory: String, var weight: String,
        var health_light: Int, var is_liquid: Boolean, var thumb_image_url: String,
        var large_image_url: String, var uploader: String, var appraise: String, var protein: String,
        var fat: String, var fiber_dietary: String, var carbohydrate: String, var gi: String, var gl: String,
        var recipe: Boolean, var recipe_type: String, var units: MutableList<UnitV2>, var ingredient: Ingredient,
        var lights: Lights, var comments_ct: Int

)
