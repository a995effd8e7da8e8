package com.veldatia.food.model;

import java.io.Serializable;
import java.util.List;

/**
 * A photo card being posted: title, image, message, tags and the food code.
 */
public class UploadPhoto implements Serializable {
    public String title;
    public String image_url;
    public String message;
    public List<String> tags;
    public String food_code;
}
