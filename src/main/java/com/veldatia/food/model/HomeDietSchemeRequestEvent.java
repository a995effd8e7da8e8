/*
 * Request event with isRefresh true by default; setRefresh returns this for chaining.
 */
package com.veldatia.food.model;

public class HomeDietSchemeRequestEvent {
    public boolean isRefresh = true;

    public HomeDietSchemeRequestEvent setRefresh(boolean refresh) {
        isRefresh = refresh;
        return this;
    }
}
