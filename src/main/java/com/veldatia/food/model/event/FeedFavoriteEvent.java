package com.veldatia.food.model.event;

/**
 * Posted when an article was collected or uncollected, so the favourite articles reload.
 */
public class FeedFavoriteEvent {
}
