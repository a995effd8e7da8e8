/*
 * Holds the query string passed to its constructor in a public field.
 */
package com.veldatia.food.model.event;

public class SearchEvent {
    public String queryString;

    public SearchEvent(String queryString) {
        this.queryString = queryString;
    }
}
