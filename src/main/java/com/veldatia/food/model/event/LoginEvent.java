package com.veldatia.food.model.event;

/**
 * Posted after the user has signed in.
 */
public class LoginEvent {
}
