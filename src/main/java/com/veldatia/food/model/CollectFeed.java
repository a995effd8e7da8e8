package com.veldatia.food.model;

/**
 * An article in the user's favourites.
 */
public class CollectFeed {
    public int item_id;
    public String type;
    public String link;
    public String title;
}
