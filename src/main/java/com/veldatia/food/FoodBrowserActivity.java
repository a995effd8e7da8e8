package com.veldatia.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The in-app browser for a shop's food link, titled with the seller's name.
 */
public class FoodBrowserActivity extends BrowserActivity {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, FoodBrowserActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
