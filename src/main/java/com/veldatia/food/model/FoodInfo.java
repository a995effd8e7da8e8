package com.veldatia.food.model;

import java.util.List;

/**
 * A food's detail: names, images, calories per weight, health light, GI/GL with their levels,
 * the nutrient table, its units and a comparison with a familiar food.
 */
public class FoodInfo extends BaseModelInfo {
    public int id;
    public String code;
    public String name;
    public String large_image_url;
    public String thumb_image_url;
    public String recipe_type;
    public String calory;
    public String weight;
    public boolean is_liquid;
    public int health_light;
    public String appraise;
    public String gi;
    public String gl;
    public String uploader;
    public List<Unit> units;
    public Ingredient ingredient;
    public Lights lights;
    public FoodCompare compare;
}
