/*
 * Posts a list of form fields to one fixed URL. build stores the URL, and postFormMiNongApi wraps
 * the fields in a PostFormRequest whose response is typed as a Gson JsonObject, then queues it on
 * the shared Volley queue. An empty or null URL sends nothing.
 */
package com.veldatia.food.volley.client;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BooheeDiscernClient {

    private String mHostUrl;

    private BooheeDiscernClient(String hostUrl) {
        mHostUrl = hostUrl;
    }

    public static BooheeDiscernClient build(String hostUrl) {
        return new BooheeDiscernClient(hostUrl);
    }

    public void postFormMiNongApi(List<FormText> value,
                                 ResponseListener listener) {
        if (!TextUtils.isEmpty(mHostUrl)) {
            Request request = new PostFormRequest<>(mHostUrl,
                    value,
                    new TypeToken<JsonObject>() {}.getType(),
                    listener);
            VolleyUtil.getRequestQueue().add(request);
        }
    }

}
