package com.veldatia.food.model;

/**
 * The user's collect state of an article (user_like_status 1 = collected).
 */
public class FeedLikeInfo {
    public int item_id;
    public String type;
    public int user_like_status;
}
