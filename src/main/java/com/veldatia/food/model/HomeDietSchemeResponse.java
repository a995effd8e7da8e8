/*
 * Holds a success flag, a message and the HomeDietSchemeData payload.
 */
package com.veldatia.food.model;

public class HomeDietSchemeResponse {
    public HomeDietSchemeData data;
    public String msg;
    public boolean success;
}
