package com.veldatia.food.model;

/**
 * A user's comment on a food, as the food comment list shows it.
 */
public class Comment {
    public String user_name;
    public String user_avatar;
    public String content;
    public String create_time;
}
