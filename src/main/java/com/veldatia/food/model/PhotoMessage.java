package com.veldatia.food.model;

/**
 * A preset message for a photo card.
 */
public class PhotoMessage {
    public String message;
}
