/*
 * Asks the server whether an app update exists and passes a positive answer to an UpdateStrategy.
 * The request is asynchronous, so update returns at once and the strategy runs later inside the
 * callback.
 */
package com.veldatia.food.update;

import android.content.Context;
import android.support.annotation.NonNull;

import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;

import org.json.JSONObject;

public class UpdateAgent {
    public static final String UPDATE_URL = "/app_update.json";

    /**
     * Falls back to DefaultUpdateStrategy when the caller supplies none.
     */
    public static void update(Context context) {
        update(context, new DefaultUpdateStrategy());
    }

    public static void update(final Context context, @NonNull final UpdateStrategy strategy) {
        JsonParams params = new JsonParams();
        // The current version code is sent as a request parameter.
        params.put("version_code", AppUtils.getVersionCode());
        BooheeClient.build("one")
                .get(UPDATE_URL, params, new JsonCallback(context) {
                    @Override
                    public void ok(JSONObject json) {
                        UpdateInfo info = FastJsonUtils.fromJson(json, UpdateInfo.class);
                        // A null parse result or a false update flag ends the call silently; only
                        // a true flag reaches strategy.onUpdate.
                        if (info != null && info.update) {
                            info.update = true;
                            strategy.onUpdate(context, info);
                        }
                    }
                }, context);
    }
}
