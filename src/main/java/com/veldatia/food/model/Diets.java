/*
 * Wraps a list of diet items, which starts empty rather than null.
 */
package com.veldatia.food.model;

import java.util.ArrayList;
import java.util.List;

public class Diets {
    public List<DietsItem> items = new ArrayList<>();
}
