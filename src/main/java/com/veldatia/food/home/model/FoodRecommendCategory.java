/*
 * Holds one recommendation category with an id, a target string and a list of food items, each
 * with id, title and image.
 */
package com.veldatia.food.home.model;

import java.util.List;

public class FoodRecommendCategory {

    public int id;
    public String target;
    public List<RecommendFoodItem> list;

    public static class RecommendFoodItem {
        public int id;
        public String title;
        public String image;
    }
}
