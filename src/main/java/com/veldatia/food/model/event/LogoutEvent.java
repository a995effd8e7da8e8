package com.veldatia.food.model.event;

/**
 * Posted after the user has signed out.
 */
public class LogoutEvent {
}
