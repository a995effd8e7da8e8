package com.veldatia.food.model;

/**
 * A food the user uploaded that was verified, as listed under "我的上传".
 */
public class UploadFoodItem {
    public String code;
    public String food_name;
    public String thumb_image_url;
    public float calory;
}
