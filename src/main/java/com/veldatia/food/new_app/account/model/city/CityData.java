/*
 * Plain holder that pairs a country code and name with its phone code.
 */
package com.veldatia.food.new_app.account.model.city;

/**
 * 城市地区码对应实体
 */

public class CityData {

    public String countryCode;
    public String countryName;
    public String phoneCode;
}
