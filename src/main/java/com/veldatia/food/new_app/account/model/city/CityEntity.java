/*
 * Wraps a list of CityData entries, which starts empty rather than null.
 */
package com.veldatia.food.new_app.account.model.city;

import java.util.ArrayList;

/**
 * 城市地区电话列表
 */
public class CityEntity {
    public ArrayList<CityData> data = new ArrayList<>();
}
