/*
 * Wraps one event name string and has no other state or behavior.
 */
package com.veldatia.food.model;

public class BHCommonEvent {
    /**
     * 自定义业务通信模型
     * */

    public String event;
}
