/*
 * Static facade over the single Configurator. init stores the Application in the shared
 * configuration map and returns the Configurator so callers can chain its with* setters. Each
 * getter reads one AppConstant key back through Configurator.getConfiguration and yields null when
 * nothing was stored.
 */
package com.veldatia.food.app;

import android.app.Application;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

public class AppBuild {

    /**
     * Store the Application and return the Configurator
     */
    public static Configurator init(Application mApplication) {
        // Writes straight into the live map from getConfigurations, since Configurator has no
        // setter for the Application.
        getConfigurations().put(AppConstant.APPLICATION, mApplication);
        return getConfigurator();
    }

    /**
     * get HashMap<>() configurations
     */
    @SuppressWarnings("unused")
    public static HashMap<Object, Object> getConfigurations() {
        return Configurator.getInstance().getConfigs();
    }

    /**
     * get Configurator
     */
    public static Configurator getConfigurator() {
        return Configurator.getInstance();
    }

    /**
     * Obtain the configured content
     */
    @SuppressWarnings("unused")
    public static <T> T getConfiguration(String key) {
        return getConfigurator().getConfiguration(key);
    }

    /**
     * Obtain customApplication content
     */
    public static Application getApplication() {
        return getConfiguration(AppConstant.APPLICATION);
    }

    /**
     * 获取interceptor内容
     */
    @SuppressWarnings("unused")
    public static List<Interceptor> getInterceptors() {
        return getConfiguration(AppConstant.RESPONSE_INTERCEPTOR);
    }

    public static String getVersionName() {
        return getConfiguration(AppConstant.VERSION_NAME);
    }

    public static int getVersionCode() {
        // The stored value is an Integer, so if withVersionCode was never called, unboxing null
        // here throws NullPointerException.
        return (int) getConfiguration(AppConstant.VERSION_CODE);
    }

    @SuppressWarnings("unused")
    public static Handler getApplicationHandler() {
        return getConfiguration(AppConstant.APPLICATION_HANDLER);
    }

    @SuppressWarnings("unused")
    public static boolean getDebug() {
        // Same unboxing rule: calling this before withDebug throws NullPointerException.
        return getConfiguration(AppConstant.DEBUG);
    }
}
