package com.veldatia.food.model;

import java.util.List;

/**
 * One feed item; content_type picks its row (0..6: text, images, video, big image, photo card,
 * goods).
 */
public class FeedNews {
    public int item_id;
    public String type;
    public String link;
    public int content_type;
    public String title;
    public String tail;
    public String source;
    public List<String> images;
    public String background;
    public String card_image;
    public String publisher_avatar;
    public String publisher;
    public String description;
    public int like_ct;
}
