/*
 * Contract for a footer that switches between three load-more states.
 */
package com.veldatia.food.widgets.loadmoreui;

public interface LoadMoreUIHandle {

     enum LoadStatus {
        LOAD, LOAD_FAIL, NO_MORE
    }

    void load();

    void loadFail();

    void noMore();
}
