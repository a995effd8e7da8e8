/*
 * Has no fields, and its no-argument constructor is its only member.
 */
package com.veldatia.food.model.event;

/**
 * 支付成功
 */
public class OrderPaySuccess {

    public OrderPaySuccess() {
    }
}
