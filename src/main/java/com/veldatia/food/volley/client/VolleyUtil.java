package com.veldatia.food.volley.client;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue (HurlStack, so the JVM's http proxy settings apply).
 */
public class VolleyUtil {

    private static RequestQueue sRequestQueue;
    private static Context sAppContext;

    /**
     * Creates the queue on the first call of an application; later calls keep it.
     */
    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        if (sRequestQueue == null || sAppContext != appContext) {
            sAppContext = appContext;
            sRequestQueue = Volley.newRequestQueue(appContext);
        }
    }

    public static RequestQueue getRequestQueue() {
        return sRequestQueue;
    }
}
