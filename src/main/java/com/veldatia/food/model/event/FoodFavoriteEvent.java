package com.veldatia.food.model.event;

/**
 * Posted when a food was collected or uncollected, so the favourite foods reload.
 */
public class FoodFavoriteEvent {
}
