package com.veldatia.food.model;

import java.util.List;

/**
 * One finding of an ingredient-label analysis: the ingredient names found and what they are.
 */
public class ContentBean {
    public List<String> names;
    public String desc;
}
