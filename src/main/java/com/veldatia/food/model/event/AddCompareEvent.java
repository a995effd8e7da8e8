/*
 * Holds one code string, set through the constructor and read from the public field.
 */
package com.veldatia.food.model.event;

public class AddCompareEvent {

    public String mCode;

    public AddCompareEvent(String code) {
        this.mCode = code;
    }
}
