/*
 * Generic callback that takes one event value, which may be null.
 */
package com.veldatia.food.eventbus

interface EventListener<T> {
    fun event(eventBean: T?)
}
