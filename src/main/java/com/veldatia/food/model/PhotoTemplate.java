package com.veldatia.food.model;

/**
 * A photo card template: its frame image and where and how the date, message and tags go
 * (positions "left"/"center"/"right", colours as hex without '#', heights as fractions).
 */
public class PhotoTemplate {
    public String name;
    public String sample_image_url;
    public String image_url;
    public String default_message;
    public String date_position;
    public String date_color;
    public float date_height;
    public boolean data_bold;
    public String message_position;
    public String message_color;
    public float message_height;
    public boolean message_bold;
    public String tag_position;
    public float tag_height;
}
