/*
 * Sends an asynchronous request that deletes one user connection on the passport host. The token
 * and user key are serialised to JSON and turned into a context string and a signature by
 * PassportClient. These are wrapped with the fixed app name in an AccountNumberReq and sent as the
 * JSON body of a DELETE. The same credentials, plus app and device details, also travel as
 * headers. The result reaches the caller only through the given OkHttp callback.
 */
package com.veldatia.food.new_app.account.helper

import com.veldatia.food.FoodApplication
import com.veldatia.food.new_app.account.model.AccountNumberReq
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.AppUtils
import com.veldatia.food.util.SystemUtils
import com.veldatia.food.volley.JsonParams
import com.veldatia.food.volley.client.BooheeClient
import com.veldatia.food.volley.client.PassportClient
import com.google.gson.Gson
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/*
 * DELETE /api/v1/user_connections/:id.json
 * token
 * user_key
 * conId 就是Id
 */
fun deleteBindHelper(
    conId: Int,
    callback: Callback
) {
    val paramsMap = JsonParams()
    paramsMap.put("token", AccountUtils.getToken())
    paramsMap.put("user_key", AccountUtils.getUserKey())

    // The context and the signature are both derived from the same serialised string of these two
    // fields.
    val context = PassportClient.contextParams(paramsMap.toString())
    val signature = PassportClient.signature(paramsMap.toString())


    val reqBean = AccountNumberReq("food", context, signature)
    // A new OkHttpClient is built on every call, so nothing is shared between requests.
    val mOkHttpClient = OkHttpClient().newBuilder().build()
    val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(reqBean))
    val host = BooheeClient.getHost("passport")
    val url = "$host${String.format("/api/v1/user_connections/%1\$d.json", conId)}"
    val builder = Request.Builder().url(url).delete(requestBody)
    builder.addHeader("token", AccountUtils.getToken())
    builder.addHeader("user_key", AccountUtils.getUserKey())
    builder.addHeader("app_version", AppUtils.getVersionName())
    builder.addHeader("app_device", "Android")
    builder.addHeader("os_version", SystemUtils.getVersionCode())
    builder.addHeader("phone_model", SystemUtils.getPhoneModel())
    builder.addHeader("User-Agent", "food/android")
    builder.addHeader("channel", AppUtils.getChannel(FoodApplication.getContext()))
    val call = mOkHttpClient.newCall(builder.build())
    // enqueue returns at once, and OkHttp runs the callback methods on a background thread, so UI
    // work there needs a switch to the main thread.
    call.enqueue(callback)
}
