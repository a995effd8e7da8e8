/*
 * Holds seven nutrition values as mutable strings; being a data class, it compares by value.
 */
package com.veldatia.food.model

data class Lights(
    var calory: String,
    var protein: String,
    var carbohydrate: String,
    var fat: String,
    var fiber_dietary: String,
    var gi: String,
    var gl: String
)
