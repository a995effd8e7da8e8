/*
 * Holds a tab's title and its selected and unselected icon ids for the tab bar library, which
 * reads them through the CustomTabEntity getters; the values are set once in the constructor and
 * never changed.
 */
package com.veldatia.food.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab with a title and a selected and an unselected icon.
 */
public class TabEntity implements CustomTabEntity {
    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
