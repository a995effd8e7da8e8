package com.veldatia.food.model;

/**
 * One food of a search or category list: name, icon, calories per weight, health light and the
 * nutrient values (as text) that the lists sort and show.
 */
public class Food {
    public String code;
    public String name;
    public String thumb_image_url;
    public String calory;
    public String weight;
    public boolean is_liquid;
    public int health_light;

    public String protein;
    public String fat;
    public String fiber_dietary;
    public String carbohydrate;
    public String vitamin_a;
    public String thiamine;
    public String lactoflavin;
    public String vitamin_c;
    public String vitamin_e;
    public String niacin;
    public String natrium;
    public String calcium;
    public String iron;
    public String kalium;
    public String iodine;
    public String zinc;
    public String selenium;
    public String magnesium;
    public String copper;
    public String manganese;
    public String cholesterol;
}
