package com.veldatia.food.model;

/**
 * "amount0 unit0 of this food ≈ amount1 unit1 of target_name", shown on a food's detail page.
 */
public class FoodCompare {
    public String target_name;
    public String target_image_url;
    public String amount0;
    public String unit0;
    public String amount1;
    public String unit1;
}
