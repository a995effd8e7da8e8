package com.veldatia.food.model;

import java.util.List;

/**
 * The food found for a scanned barcode on the compare scanner, with its tags.
 */
public class BarcodeFood {
    public String code;
    public String name;
    public String thumb_image_url;
    public String calory;
    public boolean is_liquid;
    public List<String> tags;
}
