package com.veldatia.food.widgets.viewanimator;

/**
 * Callbacks of a ViewAnimator step: Start when it begins, Stop when it ends.
 */
public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
