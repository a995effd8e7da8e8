package com.veldatia.food.model;

/**
 * One article of the old home feed.
 */
public class HomeFeed {
    public int item_id;
    public String type;
    public String link;
    public String background;
    public String source;
    public String title;
    public String tail;
}
