/*
 * Plain bean over BaseModelInfo holding a default photo URL, its width and height as floats, and a
 * link URL. Each field is private and has its own getter and setter.
 */
package com.veldatia.food.model;

public class HomeFoodBanner extends BaseModelInfo {
    private String default_photo_url;
    /**
     * Height and width stay 0 until they are set. For example, height 300 over width 600 gives a
     * ratio of 0.5 only once both values are set.
     */
    private float default_photo_height;
    private float default_photo_width;
    private String link_url;

    public String getDefault_photo_url() {
        return default_photo_url;
    }

    public void setDefault_photo_url(String default_photo_url) {
        this.default_photo_url = default_photo_url;
    }

    public float getDefault_photo_height() {
        return default_photo_height;
    }

    public void setDefault_photo_height(float default_photo_height) {
        this.default_photo_height = default_photo_height;
    }

    public float getDefault_photo_width() {
        return default_photo_width;
    }

    public void setDefault_photo_width(float default_photo_width) {
        this.default_photo_width = default_photo_width;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
