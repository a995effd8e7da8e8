/*
 * Pairs a user key with whether that user agreed; both are set by the constructor.
 */
package com.veldatia.food.model;

public class AgreeProtocol {

    public String user_key;
    public boolean isAgree;

    public AgreeProtocol(String user_key, boolean isAgree) {
        this.user_key = user_key;
        this.isAgree = isAgree;
    }
}
