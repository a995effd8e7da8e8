package com.veldatia.food.model;

import java.util.List;

/**
 * A food's brief for the compare screen: name, picture, type and its nutrient rows.
 */
public class CompareInfo {
    public String name;
    public String large_image_url;
    public String type;
    public List<Nutrition> nutrition;
}
