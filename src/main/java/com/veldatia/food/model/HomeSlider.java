package com.veldatia.food.model;

/**
 * One home banner: its image and where a tap leads (a web link or an app scheme).
 */
public class HomeSlider {
    public String image_key;
    public String link_to;
}
