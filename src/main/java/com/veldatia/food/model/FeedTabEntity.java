/*
 * Supplies a tab title to the tab bar library's CustomTabEntity; both icon getters return 0, so
 * the tab carries text only and no icon resources.
 */
package com.veldatia.food.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text-only tab of the feed's tab bar.
 */
public class FeedTabEntity implements CustomTabEntity {
    private String title;

    public FeedTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    public int getTabSelectedIcon() {
        return 0;
    }

    public int getTabUnselectedIcon() {
        return 0;
    }
}
