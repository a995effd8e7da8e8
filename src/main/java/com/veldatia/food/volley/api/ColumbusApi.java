/*
 * Holds the path of the smart analysis status endpoint and passes it to the get call of a
 * BooheeClient built for "columbus", which reports to the given callback.
 */
package com.veldatia.food.volley.api;

import android.content.Context;

import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

public class ColumbusApi {

    //智能分析 接口 status
    public static final String SMART_ANALYSIS_STATUS = "/api/v1/wisdom/contracts/status";

    public static void getAnalysisStatus(Context context, JsonCallback jsonCallback) {
        BooheeClient.build("columbus").get(SMART_ANALYSIS_STATUS, jsonCallback, context);
    }
}
