/*
 * Wraps the diet scheme carried as a home response payload.
 */
package com.veldatia.food.model;

public class HomeDietSchemeData {
    public DietScheme diet_scheme;
}
