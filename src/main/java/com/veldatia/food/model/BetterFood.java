package com.veldatia.food.model;

/**
 * The better choice the compare scanner recommends for a scanned food.
 */
public class BetterFood {
    public String name;
    public String recommendation;
    public String thumb_image_url;
}
