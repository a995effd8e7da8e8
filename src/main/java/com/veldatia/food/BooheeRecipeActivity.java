package com.veldatia.food;

import android.content.Context;
import android.content.Intent;

import com.veldatia.food.volley.Api;

/**
 * The app's own recipes for a food (recipe_type "own"), read from the food's whole-recipe list.
 */
public class BooheeRecipeActivity extends RecipeActivity {

    public static void start(Context context, String code) {
        Intent intent = new Intent(context, BooheeRecipeActivity.class);
        intent.putExtra(KEY_CODE, code);
        context.startActivity(intent);
    }

    @Override
    protected String getPath(String code) {
        return String.format(Api.GET_WHOLE_FOODS_RECIPE, code);
    }
}
