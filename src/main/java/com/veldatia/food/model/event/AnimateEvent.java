package com.veldatia.food.model.event;

/**
 * Posted when the compare scanner's pop-in animation of a scanned food has ended.
 */
public class AnimateEvent {
}
