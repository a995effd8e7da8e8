package com.veldatia.food.home.activity;

import com.veldatia.food.BrowserActivity;

/**
 * Shows the app's local food pages (the ranking list under file:///android_asset/html/) given in
 * the extra "url"; links on them go through the app's browser and scheme handling.
 */
public class FoodWebActivity extends BrowserActivity {
}
