/*
 * Holds the int target calory value carried inside UserProfile.
 */
package com.veldatia.food.model;

public class ProfileBean {
    public int target_calory;
}
