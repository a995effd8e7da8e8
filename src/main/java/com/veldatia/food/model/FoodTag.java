package com.veldatia.food.model;

/**
 * A search tag shown above the food search results.
 */
public class FoodTag {
    public String name;
}
