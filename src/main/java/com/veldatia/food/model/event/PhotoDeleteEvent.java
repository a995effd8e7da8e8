package com.veldatia.food.model.event;

/**
 * Posted after a photo card was deleted, so photo lists reload.
 */
public class PhotoDeleteEvent {
}
