package com.veldatia.food.model;

import java.io.Serializable;

/**
 * One row of a food's nutrient table: name, value per 100 g (or "--"), unit and a memo (the
 * light level). Passed to the ingredient screen in an Intent.
 */
public class IngredientInfo implements Serializable {
    public String name;
    public String value;
    public String unit;
    public String memo;
}
