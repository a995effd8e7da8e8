package com.veldatia.food.model;

/**
 * Holder declared by the food detail page for a food's like state; nothing fills it yet.
 */
public class FoodLikeInfo {
}
