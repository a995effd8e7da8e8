/*
 * Sets up the home-screen search widget. On each update it binds clicks on the alert and search
 * views to open SearchActivity and clicks on the icon to launch the app, then pushes the same
 * layout to every widget id it is given.
 */
package com.veldatia.food.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.veldatia.food.R;
import com.veldatia.food.SearchActivity;

/**
 * 饮食-桌面小部件 Provider
 */
public class FoodSearchWidgetProvider extends AppWidgetProvider {

    public static final String KEY_NOT_RETURE_MAIN = "key_not_return_main";

    public static final int REQUEST_CODE_SEARCH = 9559;
    public static final int REQUEST_CODE_LUNCHER = 9560;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Intent searchIntent = new Intent(context, SearchActivity.class);
        searchIntent.putExtra(KEY_NOT_RETURE_MAIN, false);
        // The alert and search views share this one PendingIntent. Its request code differs from
        // the launcher one below, which keeps the two PendingIntents separate.
        PendingIntent searchPIntent = PendingIntent.getActivity(context, REQUEST_CODE_SEARCH, searchIntent, 0);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgets_food_search);
        views.setOnClickPendingIntent(R.id.view_alert, searchPIntent);
        views.setOnClickPendingIntent(R.id.view_search, searchPIntent);

        // Looks up the launch intent of package com.veldatia.food; this returns null if that
        // package has no launcher activity.
        Intent luncherFoodIntent = context.getPackageManager().getLaunchIntentForPackage("com.veldatia.food");
        PendingIntent luncherPIntent = PendingIntent.getActivity(context, REQUEST_CODE_LUNCHER, luncherFoodIntent, 0);
        views.setOnClickPendingIntent(R.id.view_icon, luncherPIntent);

        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
