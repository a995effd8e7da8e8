package com.veldatia.food.model;

/**
 * One feed category tab (id and name).
 */
public class CategoryItem {
    public int id;
    public String name;
}
