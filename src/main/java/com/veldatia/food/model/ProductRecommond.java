/*
 * Holds a product id with its image, app and weixin product URLs.
 */
package com.veldatia.food.model;

public class ProductRecommond {
    public String weixin_product_url;
    public String img_url;
    public String app_product_url;
    public int product_id;
}
