package com.veldatia.food.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldatia.food.FoodApplication;

/**
 * The API environment ("PRO", "RC" or "QA"), kept in preferences; BooheeClient and the url
 * helpers pick their hosts from it.
 */
public class BlackTech {

    private static final String PREF_API_ENVIRONMENT = "pref_api_environment";
    public static final String API_PRO = "PRO";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(FoodApplication.getContext());
    }

    public static String getApiEnvironment() {
        return prefs().getString(PREF_API_ENVIRONMENT, API_PRO);
    }

    public static void setApiEnvironment(String environment) {
        prefs().edit().putString(PREF_API_ENVIRONMENT, environment).commit();
    }

    /**
     * Anything other than "QA" or "RC" counts as production, as in DietitianUrlUtils.
     */
    public static Boolean isApiProduction() {
        String env = getApiEnvironment();
        return !"QA".equals(env) && !"RC".equals(env);
    }

    /**
     * A session belongs to one environment: logs out and restarts the app from its launcher
     * screen.
     */
    public static void switchApi(Activity activity) {
        AccountUtils.logout();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
