package com.veldatia.food.model;

/**
 * A shop link for a food mentioned in an article: picture, name, price, seller and link.
 */
public class FoodLink {
    public String image_url;
    public String food_name;
    public String price;
    public String seller_name;
    public String link;
}
