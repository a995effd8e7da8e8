package com.veldatia.food.model.event;

/**
 * Posted after a food comment was sent, so the food's page reloads its comments.
 */
public class CommentEvent {
}
