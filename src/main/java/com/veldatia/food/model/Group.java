package com.veldatia.food.model;

import java.util.List;

/**
 * One group of the home category grid: its kind ("group", "brand", "restaurant" or another),
 * title, optional link and its categories.
 */
public class Group {
    public String kind;
    public String title;
    public String link_url;
    public String link_text;
    public List<Category> categories;
}
