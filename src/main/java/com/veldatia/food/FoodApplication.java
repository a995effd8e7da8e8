/*
 * Sets up process-wide services in onCreate, in this order: the static context, then AppBuild,
 * VolleyUtil and push registration. The public static analysis field is one shared slot that any
 * screen can read or replace.
 */
package com.veldatia.food;

import android.app.Application;
import android.content.Context;

import com.veldatia.food.app.AppBuild;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.push.XMPush;
import com.veldatia.food.volley.client.VolleyUtil;

/**
 * The application: keeps the context for static callers and the shared analysis status.
 */
public class FoodApplication extends Application {
    private static Context sContext;
    public static SmartNutritionAnalysis analysis;
    private boolean isMainOpened;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext() returns this instance from here on, and null before this line runs.
        sContext = this;
        AppBuild.init(this);
        VolleyUtil.initialize(this);
        XMPush.initPush(this);
    }

    public static Context getContext() {
        return sContext;
    }

    public void setIsMainOpened(boolean isMainOpened) {
        this.isMainOpened = isMainOpened;
    }
}
