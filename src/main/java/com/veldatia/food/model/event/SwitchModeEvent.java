package com.veldatia.food.model.event;

/**
 * Event for switching the old home feed's display mode.
 */
public class SwitchModeEvent {
}
