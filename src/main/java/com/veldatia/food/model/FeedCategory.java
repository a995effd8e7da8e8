package com.veldatia.food.model;

import java.util.List;

/**
 * The feed's category tabs.
 */
public class FeedCategory {
    public List<CategoryItem> categories;
}
