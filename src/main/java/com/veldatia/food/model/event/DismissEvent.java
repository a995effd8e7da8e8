/*
 * Carries a single int state, given at construction, in a public field.
 */
package com.veldatia.food.model.event;

public class DismissEvent {
    public int currentState;

    public DismissEvent(int currentState) {
        this.currentState = currentState;
    }
}
