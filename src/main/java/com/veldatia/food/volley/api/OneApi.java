package com.veldatia.food.volley.api;

import android.content.Context;

import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;

/**
 * Profile changes on the record service; the answer carries the updated "profile".
 */
public class OneApi {

    /**
     * Posts {field: value} to one_change_profile.
     */
    public static void updateUsersChangeProfile(Context context, String field, String value,
                                                JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put(field, value);
        BooheeClient.build("record").post(RecordApi.ONE_CHANGE_PROFILE, params, callback, context);
    }
}
