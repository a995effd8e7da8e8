/*
 * Wraps a single ids string, which is set once at construction.
 */
package com.veldatia.food.ui.ingredient.model;

public class DeleteUploadFoods {

    String ids;

    public DeleteUploadFoods(String ids) {
        this.ids = ids;
    }
}
