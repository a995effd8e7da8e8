package com.veldatia.food.model.event;

/**
 * Posted when the current home tab is tapped twice, to refresh it.
 */
public class TabDoubleClickEvent {
}
