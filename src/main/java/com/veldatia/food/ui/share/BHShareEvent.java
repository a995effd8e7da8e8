/*
 * Carries a share outcome code that is meant to be SUCCESS, FAIL or CANCLE.
 */
package com.veldatia.food.ui.share;

public class BHShareEvent {
    public int code;
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int CANCLE = 2;

    public BHShareEvent(int code) {
        this.code = code;
    }
}
