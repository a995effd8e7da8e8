package com.veldatia.food.model;

/**
 * A photo card: picture, author, date, text, the food it shows, likes and the user's like state.
 */
public class PhotoDetail {
    public String id;
    public String image_url;
    public String user_key;
    public String user_name;
    public String user_avatar;
    public String post_date;
    public String description;
    public String food_code;
    public int like_ct;
    public int like_status;
}
