/*
 * Keeps one process-wide map of configuration values. Each chainable with* method puts one value
 * under an AppConstant key and returns the same instance. getConfiguration reads a value back with
 * an unchecked cast to the type the caller expects. The map is static and the single instance is
 * reached only through getInstance, so all callers share the values, and a later put under a key
 * replaces the earlier one.
 */
package com.veldatia.food.app;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

import org.json.JSONObject;

public class Configurator {

    /**
     * Keys are Objects, but getConfiguration looks them up by String, so values stored under other
     * key types are reachable only through getConfigs.
     */
    private static final HashMap<Object, Object> APP_CONFIGS = new HashMap<>();

    private Configurator() {
    }

    public static Configurator getInstance() {
        return Holder.CONFIGURATOR;
    }

    /**
     * 是否为debug
     */
    public Configurator withDebug(boolean debug) {
        APP_CONFIGS.put(AppConstant.DEBUG, debug);
        return this;
    }

    public Configurator withVersionName(String versionName) {
        APP_CONFIGS.put(AppConstant.VERSION_NAME, versionName);
        return this;
    }

    public Configurator withVersionCode(int versionCode) {
        APP_CONFIGS.put(AppConstant.VERSION_CODE, versionCode);
        return this;
    }

    public Configurator withApplicationHandler(Handler handler) {
        APP_CONFIGS.put(AppConstant.APPLICATION_HANDLER, handler);
        return this;
    }

    /**
     * 添加response的interceptor
     */
    public Configurator withInterceptor(List<Interceptor> interceptors) {
        APP_CONFIGS.put(AppConstant.RESPONSE_INTERCEPTOR, interceptors);
        return this;
    }

    /**
     * 添加浏览器界面跳转URL
     */
    public Configurator withBrowserUrl(String url) {
        APP_CONFIGS.put(AppConstant.CURRENT_BROWSER_URL, url);
        return this;
    }

    /**
     * 添加用户RequestToken
     */
    public Configurator withRequestToken(String url) {
        APP_CONFIGS.put(AppConstant.REQUEST_TOKEN, url);
        return this;
    }

    /**
     * 添加用户RequestUserKey
     */
    public Configurator withRequestUserKey(String url) {
        APP_CONFIGS.put(AppConstant.REQUEST_USERKEY, url);
        return this;
    }

    /**
     * 添加用户LoginUser
     */
    public Configurator withLoginJsonObject(JSONObject obj) {
        APP_CONFIGS.put(AppConstant.LOGIN_USER_JSONOBJECT, obj);
        return this;
    }

    final HashMap<Object, Object> getConfigs() {
        return APP_CONFIGS;
    }

    @SuppressWarnings("unchecked")
    final <T> T getConfiguration(String key) {
        Object value = APP_CONFIGS.get(key);
        // A wrong expected type is not caught here: erasure makes the cast unchecked, so any
        // ClassCastException appears at the caller's assignment.
        return value == null ? null : (T) APP_CONFIGS.get(key);
    }

    /**
     * The instance is created when Holder is first initialized, which happens on the first
     * getInstance call.
     */
    private static class Holder {
        private static final Configurator CONFIGURATOR = new Configurator();
    }
}
