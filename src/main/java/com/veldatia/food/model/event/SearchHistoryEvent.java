package com.veldatia.food.model.event;

/**
 * Posted after the diet search history changed, so its list reloads.
 */
public class SearchHistoryEvent {
}
