package com.veldatia.food.view;

public interface CoordinatorListener {
    /**
     * Possible states for the listener to switch between.
     */
    int WHOLE_STATE = 0;
    int TOP_STATE = 1;

    /**
     * Is the View being dragged
     */
    boolean isBeingDragged();

    /**
     * Event Listening
     *
     * @return true：the event is consumed，else otherwise
     */
    boolean onCoordinateScroll(int x, int y, int scrollX, int dragModel, boolean dragTopView);

    /**
     * Toggle state
     */
    void onSwitch();

}
