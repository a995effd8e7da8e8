package com.veldatia.food.model.upload;

import com.veldatia.food.model.BaseModel;

import java.io.Serializable;

/**
 * A food upload saved as a draft on the phone (an ActiveAndroid row, kept per user_key and listed
 * newest create_time first); its public fields are its columns.
 */
public class DraftFood extends BaseModel<DraftFood> implements Serializable {
    public String user_key;
    public long create_time;
    public String barcode;
    public String food_name;
    public String front_img_url;
    public String calory;
}
