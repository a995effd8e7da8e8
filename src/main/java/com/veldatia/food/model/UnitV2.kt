/*
 * Pairs an integer unit id with amount, unit, weights and calory, all kept as strings.
 */
package com.veldatia.food.model

data class UnitV2(
    var unit_id: Int,
    var amount: String,
    var unit: String,
    var weight: String,
    var eat_weight: String,
    var calory: String
)
