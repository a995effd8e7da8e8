package com.veldatia.food.model;

/**
 * Holder declared by the food detail page for a food's shopping info; nothing fills it yet.
 */
public class FoodShoppingInfo {
}
