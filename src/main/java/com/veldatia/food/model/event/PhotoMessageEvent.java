/*
 * Holds one message string, set by the constructor, in a public field.
 */
package com.veldatia.food.model.event;

public class PhotoMessageEvent {

    public String message;

    public PhotoMessageEvent(String message) {
        this.message = message;
    }
}
