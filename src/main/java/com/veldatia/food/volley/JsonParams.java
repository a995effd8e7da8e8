package com.veldatia.food.volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Request params in the order they are put: a JSON body for POST/PUT, a query string for GET.
 */
public class JsonParams {

    public JSONObject params = new JSONObject();

    /**
     * Strings, numbers, booleans, JSONObject and JSONArray go in as they are.
     */
    public void put(String key, Object value) {
        putValue(key, value);
    }

    public void put(String key, JsonParams value) {
        putValue(key, value == null ? null : value.params);
    }

    private void putValue(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        return params;
    }

    /**
     * key=value pairs joined by "&", both URL-encoded as UTF-8.
     */
    public String getEncodedParamString() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append("&");
            }
            try {
                sb.append(URLEncoder.encode(key, "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(params.optString(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
