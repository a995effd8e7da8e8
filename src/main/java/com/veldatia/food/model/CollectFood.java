package com.veldatia.food.model;

/**
 * A food in the user's favourites; isSelect marks it in the list's edit mode.
 */
public class CollectFood {
    public String code;
    public String name;
    public String thumb_image_url;
    public String calory;
    public String weight;
    public boolean is_liquid;
    public int health_light;
    public boolean isSelect;
}
