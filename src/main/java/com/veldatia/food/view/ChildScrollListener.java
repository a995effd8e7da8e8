/*
 * Lets a scrollable child report whether its content sits at its top edge or its bottom edge, so
 * an outer container can decide who handles a drag.
 */
package com.veldatia.food.view;

public interface ChildScrollListener {
    boolean isScrollBottom();

    boolean isScrollTop();
}
