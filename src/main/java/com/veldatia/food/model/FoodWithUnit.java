package com.veldatia.food.model;

import com.booheee.view.keyboard.Unit;

import java.util.List;

/**
 * A food with the units it can be logged in, as the diet dialogs load it: calory is per 100 of
 * the base weight; thumb_image_name is a host and path without scheme.
 */
public class FoodWithUnit {
    public int food_id;
    public String code;
    public String name;
    public float calory;
    public String thumb_image_name;
    public List<Unit> units;
}
