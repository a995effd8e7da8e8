package com.veldatia.food.model;

/**
 * A comment on a photo card; reply_to names the user it answers, if any.
 */
public class PhotoComment {
    public int id;
    public String user_name;
    public String user_avatar;
    public String create_user;
    public String content;
    public String create_time;
    public String reply_to;
}
