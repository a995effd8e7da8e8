package com.veldatia.food.model.event;

/**
 * Posted after the user's profile (e.g. nickname) was changed.
 */
public class ProfileChangeEvent {
}
