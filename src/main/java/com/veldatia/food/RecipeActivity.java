/*
 * onCreate binds an ArrayAdapter to mNames, shows the loading state and asks the "food" client for
 * getPath(code). The callback fills mNames and refreshes the adapter, and finish() hides loading
 * and shows the empty view when no name arrived. Subclasses change only getPath to read another
 * endpoint with the same response shape.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipes that use a food (partner recipes, recipe_type "douguo"): the names of the recipes the
 * food server lists for the food code.
 */
public class RecipeActivity extends SwipeBackActivity {
    public static final String KEY_CODE = "key_code";

    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static void start(Context context, String code) {
        Intent intent = new Intent(context, RecipeActivity.class);
        intent.putExtra(KEY_CODE, code);
        context.startActivity(intent);
    }

    /**
     * Subclasses override this to use another path pattern. The food code is formatted into the
     * pattern's placeholder.
     */
    protected String getPath(String code) {
        return String.format(Api.FOOD_RECIPE, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe);
        setTitle("相关菜谱");
        // The adapter wraps mNames itself, so rows appear by adding to that list and calling
        // notifyDataSetChanged.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        ListView lvRecipe = (ListView) findViewById(R.id.lv_recipe);
        lvRecipe.setAdapter(mAdapter);
        showLoading();
        BooheeClient.build("food").get(getPath(getIntent().getStringExtra(KEY_CODE)),
                new JsonCallback(this) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        JSONArray recipes = object.optJSONArray("recipes");
                        // A missing "recipes" array or a non-object entry is skipped rather than
                        // throwing. A malformed response therefore just leaves the list shorter or
                        // empty.
                        for (int i = 0; recipes != null && i < recipes.length(); i++) {
                            JSONObject recipe = recipes.optJSONObject(i);
                            if (recipe != null) {
                                mNames.add(recipe.optString("name"));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    // The empty view follows mNames at this point. It shows tv_null whenever
                    // nothing was added, for example when the server returned no recipes.
                    @Override
                    public void finish() {
                        dismissLoading();
                        findViewById(R.id.tv_null).setVisibility(mNames.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, this);
    }
}
