/*
 * BaseModelInfo subclass carrying one ProfileBean with the target calory.
 */
package com.veldatia.food.model;

public class UserProfile extends BaseModelInfo {
    public ProfileBean profile;
}
