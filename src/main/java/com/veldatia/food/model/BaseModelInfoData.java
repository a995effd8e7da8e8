/*
 * Holds a calorie summary, a diets list and an activity calorie count.
 */
package com.veldatia.food.model;

public class BaseModelInfoData {
    public CalorySummary calory_summary;
    public Diets diets;
    public int activity_calory;
}
