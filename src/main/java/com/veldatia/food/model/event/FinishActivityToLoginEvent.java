/*
 * Has no fields, so its type is the only information it carries.
 */
package com.veldatia.food.model.event;

/**
 * 退出到登陆页面
 */
public class FinishActivityToLoginEvent {
    public FinishActivityToLoginEvent() {
    }
}
