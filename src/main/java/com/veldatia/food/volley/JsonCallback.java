/*
 * Turns Volley's success and error callbacks into three hooks for subclasses, ok, fail and finish.
 * On both paths finish runs after ok or fail.
 */
package com.veldatia.food.volley;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldatia.food.model.ApiError;
import com.veldatia.food.util.BHToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Listener of every API request: a 200 answer goes to ok, an error answer
 * ({"errors":[{"message","code"}]}) or a network failure goes to fail, and finish follows either.
 */
public class JsonCallback implements Response.Listener<JSONObject>, Response.ErrorListener {

    public static final String NETWORK_ERROR = "网络异常，请检查网络后重试";

    public JsonCallback(Context context) {
    }

    @Override
    public void onResponse(JSONObject response) {
        ok(response);
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        JSONObject body = null;
        if (response != null && response.data != null) {
            try {
                // The error body is read as UTF-8 JSON; a body that does not parse falls through
                // to the generic message below.
                body = new JSONObject(new String(response.data, "UTF-8"));
            } catch (JSONException e) {
                body = null;
            } catch (UnsupportedEncodingException e) {
                body = null;
            }
        }
        if (body != null) {
            fail(ApiError.getErrorMessage(body), true, ApiError.getErrorCode(body));
        } else {
            // No response at all, such as a lost connection, gives the bare message; a 500 with an
            // HTML body gives the message plus "(500)", no alert and code 0.
            fail(response == null ? NETWORK_ERROR : NETWORK_ERROR + "(" + response.statusCode + ")",
                    false, 0);
        }
        finish();
    }

    public void ok(JSONObject object) {
    }

    /**
     * Subclasses may override either fail; by default this one drops the flag and code and toasts
     * the message.
     */
    public void fail(String message, boolean showAlert, int errorCode) {
        fail(message);
    }

    /**
     * Shows the message as a toast.
     */
    public void fail(String message) {
        BHToastUtil.show(message);
    }

    public void finish() {
    }
}
