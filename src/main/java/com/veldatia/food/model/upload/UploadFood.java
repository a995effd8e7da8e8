package com.veldatia.food.model.upload;

import java.io.Serializable;

/**
 * A food the user uploaded, with its review state (1 = passed) and the reviewer's message.
 */
public class UploadFood implements Serializable {
    public String barcode;
    public String food_name;
    public String thumb_img_url;
    public int state;
    public String message;
}
