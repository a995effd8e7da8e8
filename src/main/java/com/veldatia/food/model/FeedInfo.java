package com.veldatia.food.model;

import java.util.List;

/**
 * One feed article's detail: content, share link, shop link count and related items.
 */
public class FeedInfo extends BaseModelInfo {
    public int item_id;
    public String type;
    public String title;
    public String background;
    public String content;
    public String share_link;
    public int food_link_count;
    public List<FeedNews> related_items;
}
