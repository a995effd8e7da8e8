/*
 * Holds a single integer value_1 for one diet item.
 */
package com.veldatia.food.model;

public class DietsItem {
    public int value_1;
}
