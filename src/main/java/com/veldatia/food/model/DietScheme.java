/*
 * Diet plan with a name, description, suggestions and a product recommendation. The suggestions
 * list starts empty rather than null.
 */
package com.veldatia.food.model;

import java.util.ArrayList;
import java.util.List;

public class DietScheme {

    public String name;
    public String desc;
    public List<DietSuggestions> diet_suggestions = new ArrayList<>();
    public ProductRecommond product_recommend;
}
