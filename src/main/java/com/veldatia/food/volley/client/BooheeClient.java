/*
 * Builds the base URL for a named service once per client and sends JSON requests through the
 * shared Volley queue, with the same callback as success and error listener. Each request first
 * passes its params through BaseJsonRequest.addDefaultParams. GET then moves them into the URL,
 * while the other methods carry them as the body.
 */
package com.veldatia.food.volley.client;

import android.content.Context;

import com.android.volley.Request;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.volley.BaseJsonRequest;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;

/**
 * Sends API requests to one service ("food", "ifood", "record", "passport", "one", ...) on the host
 * of the current API environment: GET params go in the query, other methods send a JSON body.
 */
public class BooheeClient {

    private final String mHost;

    private BooheeClient(String service) {
        // Fixed at build time, so a client built before an environment switch keeps the old host.
        mHost = getHost(service);
    }

    public static BooheeClient build(String service) {
        return new BooheeClient(service);
    }

    /**
     * "http://<service>.app-prod.example" (or app-rc / app-qa), following BlackTech's environment.
     */
    public static String getHost(String service) {
        String serverEnv = BlackTech.getApiEnvironment();
        StringBuilder host = new StringBuilder("http://");
        host.append(service);
        // Any value other than "QA" or "RC", null included, selects production.
        if ("QA".equals(serverEnv)) {
            host.append(".app-qa.example");
        } else if ("RC".equals(serverEnv)) {
            host.append(".app-rc.example");
        } else {
            host.append(".app-prod.example");
        }
        return host.toString();
    }

    public String getWebURL(String path) {
        return mHost + path;
    }

    public void get(String path, JsonCallback callback, Context context) {
        sendRequest(Request.Method.GET, path, null, callback, context);
    }

    public void get(String path, JsonParams params, JsonCallback callback, Context context) {
        sendRequest(Request.Method.GET, path, params, callback, context);
    }

    public void post(String path, JsonParams params, JsonCallback callback, Context context) {
        sendRequest(Request.Method.POST, path, params, callback, context);
    }

    public void put(String path, JsonParams params, JsonCallback callback, Context context) {
        sendRequest(Request.Method.PUT, path, params, callback, context);
    }

    public void delete(String path, JsonParams params, JsonCallback callback, Context context) {
        sendRequest(Request.Method.DELETE, path, params, callback, context);
    }

    public void sendRequest(int method, String path, JsonParams params, JsonCallback callback,
                            Context context) {
        String url = mHost + path;
        params = BaseJsonRequest.addDefaultParams(url, params);
        BaseJsonRequest request;
        if (method == Request.Method.GET) {
            // GET sends no body; the params end up in the query string instead.
            request = new BaseJsonRequest(method, BaseJsonRequest.getUrlWithQueryString(url, params),
                    null, callback, callback);
        } else {
            request = new BaseJsonRequest(method, url, params, callback, callback);
        }
        // The queue comes from VolleyUtil.initialize; before that call getRequestQueue returns
        // null.
        VolleyUtil.getRequestQueue().add(request);
    }
}
