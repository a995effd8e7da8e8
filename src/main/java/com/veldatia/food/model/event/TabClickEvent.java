package com.veldatia.food.model.event;

/**
 * Posted when the current home tab is tapped once.
 */
public class TabClickEvent {
}
