package com.veldatia.food.widgets.swipeback;

/**
 * There are two sets of original API here, and two sets of API can be used
 * mutually exclusive. The first group of APIs, using getSwipeBackLayout ( )
 * method, is provided by SwipeBackActivity. You can use this method to
 * manipulate the SwipeBackLayout, such as setting the edge, adding the sliding
 * monitor, and so on. The second group is API that is specific to SwipeBack,
 * which can be used for setting the sliding enablement and other functions.
 */
public interface SwipeBackActivityBase {

    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * scroll out contentView and finish the activity
     */
    void scrollToFinishActivity();

    /**
     * set swipe enable
     */
    void setSwipeBackEnable(boolean enable);
}
