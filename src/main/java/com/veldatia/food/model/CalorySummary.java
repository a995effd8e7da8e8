/*
 * Holds a calorie value and its budget, both as whole numbers.
 */
package com.veldatia.food.model;

public class CalorySummary {
    public int value;
    public int budget;
}
