/*
 * Sort option with a code, a display name and an index, set through the three-argument
 * constructor.
 */
package com.veldatia.food.model;

public class SortType {
    public String code;
    public String name;
    public int index;

    public SortType() {

    }

    public SortType(String mCode, String mName, int mIndex) {
        this.code = mCode;
        this.name = mName;
        this.index = mIndex;
    }
}
