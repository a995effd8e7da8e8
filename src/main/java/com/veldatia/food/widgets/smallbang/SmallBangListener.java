/*
 * Callbacks fired when an animation begins and when it finishes.
 */
package com.veldatia.food.widgets.smallbang;

public interface SmallBangListener {
    void onAnimationStart();

    void onAnimationEnd();
}
