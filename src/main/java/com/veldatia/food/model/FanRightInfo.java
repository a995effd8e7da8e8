/*
 * Stores a user key with two flags, close and show-close; all three are set through the
 * constructor and kept as public fields.
 */
package com.veldatia.food.model;

public class FanRightInfo {

    public FanRightInfo(String user_key, boolean close, boolean showClose) {
        this.user_key = user_key;
        this.isClose = close;
        this.isShowClose = showClose;
    }

    public String user_key;
    public boolean isClose;
    public boolean isShowClose;

}
