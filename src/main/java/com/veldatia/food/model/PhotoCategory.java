package com.veldatia.food.model;

/**
 * A category of the preset photo messages.
 */
public class PhotoCategory {
    public int category;
    public String name;
}
