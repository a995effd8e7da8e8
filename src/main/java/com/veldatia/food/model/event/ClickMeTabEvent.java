package com.veldatia.food.model.event;

/**
 * Posted when the home screen's "我的" tab is tapped.
 */
public class ClickMeTabEvent {
}
