/*
 * Holds a single flag telling whether the user agreed.
 */
package com.veldatia.food.model;

public class UserAgreements {
    public boolean agreed;
}
