/*
 * Builds and sends the account requests: password change, set and reset, cellphone verification
 * codes, user connections, phone login and the user-agreement lookup. Each function fills a fresh
 * JsonParams with its arguments and sends it through the client that BooheeClient.build returns
 * for "passport", using get, post or delete with the caller's context and JsonCallback. Every
 * function except userAgreements first passes its params through PassportClient.signParams. No
 * state is kept between calls, and results come back only through the callback.
 */
package com.veldatia.food.volley.api

import android.content.Context
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.JsonParams
import com.veldatia.food.volley.client.BooheeClient
import com.veldatia.food.volley.client.PassportClient

/**
 * These path constants repeat the literals written inside the functions below, so a changed path
 * must be edited in both places.
 */
const val VERIFY_CELLPHONE: String = "/api/v1/users/verify_cellphone"
const val FINISH_RESET_PASSWORD: String = "/api/v1/users/finish_reset_password"
const val SEND_CELLPHONE_VERIFICATION: String = "/api/v1/users/send_cellphone_verification"
const val FORGET_PASSWORD_BY_PHONE: String = "/api/v1/users/reset_password"
const val CHANGE_PASSWORD: String = "/api/v1/users/change_password"
const val SET_PASSWORD: String = "/api/v1/users/set_password"
const val GET_USER_CONNECTIONS: String = "/api/v1/user_connections.json"
/**
 * %1$d is a positional integer placeholder, escaped as \$ so Kotlin does not read it as a
 * template; deleteBindRequest fills it, so connection id 42 gives
 * /api/v1/user_connections/42.json.
 */
const val DEL_USER_CONNECTIONS: String = "/api/v1/user_connections/%1\$d.json"
const val GET_VERIFICATION: String = "/api/v1/register/send_cellphone_verification.json"
const val REGISTER_CELLPHONE_VERIFICATION_CHECK: String = "/api/v1/register/verify_cellphone"
const val POST_PHONE_LOGIN: String = "/api/v1/register/by_cellphone"
const val USER_AGREEMENTS: String = "/api/v1/user_agreements"

/**
 * Both passwords are put into the params as given, with no checks here, so any validation must
 * happen before this call.
 */
fun changePasswordRequest(
    oldPwd: String?,
    newPwd: String?,
    context: Context?,
    callback: JsonCallback?,
) {
    val params = JsonParams()
    params.put("old_password", oldPwd)
    params.put("new_password", newPwd)
    BooheeClient.build("passport").post(
        "/api/v1/users/change_password",
        PassportClient.signParams(params), callback, context
    )
}

fun setPasswordRequest(password: String?, context: Context?, callback: JsonCallback?) {
    val params = JsonParams()
    params.put("password", password)
    BooheeClient.build("passport").post(
        "/api/v1/users/set_password",
        PassportClient.signParams(params), callback, context
    )
}

/**
 * Posts the same verify_cellphone path as verifyCellphone but without a register field; force is
 * always sent, whatever its value.
 */
fun verifyCellphoneReuqest(
    cellphone: String,
    code: String,
    force: Int,
    context: Context,
    callback: JsonCallback,
) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    params.put("force", force)
    params.put("code", code)
    BooheeClient.build("passport").post(
        "/api/v1/users/verify_cellphone",
        PassportClient.signParams(params), callback, context
    )
}

/**
 * Like verifyCellphoneReuqest, with an extra register value sent on the same path.
 */
fun verifyCellphone(
    cellphone: String,
    code: String,
    force: Int,
    register: Int,
    context: Context,
    callback: JsonCallback,
) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    params.put("force", force)
    params.put("code", code)
    params.put("register", register)
    BooheeClient.build("passport").post(
        "/api/v1/users/verify_cellphone",
        PassportClient.signParams(params), callback, context
    )
}

/**
 * force is only added when it equals 1; any other value, including 0, leaves the key out instead
 * of sending it.
 */
fun sendCellphoneVerificationRequest(
    cellphone: String,
    force: Int,
    context: Context,
    callback: JsonCallback,
) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    if (force == 1) {
        params.put("force", 1)
    }
    BooheeClient.build("passport").post(
        "/api/v1/users/send_cellphone_verification",
        PassportClient.signParams(params), callback, context
    )
}

/**
 * Like sendCellphoneVerificationRequest, but register is always sent, while force is still sent
 * only when it is 1.
 */
fun sendCellphoneVerification(
    cellphone: String,
    force: Int,
    register: Int,
    context: Context,
    callback: JsonCallback,
) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    params.put("register", register)
    if (force == 1) {
        params.put("force", 1)
    }
    BooheeClient.build("passport").post(
        "/api/v1/users/send_cellphone_verification",
        PassportClient.signParams(params), callback, context
    )
}

/**
 * The GET carries an empty JsonParams, which still goes through signParams.
 */
fun getUserConnectionsRequest(context: Context, callback: JsonCallback) {
    BooheeClient.build("passport").get(
        "/api/v1/user_connections.json",
        PassportClient.signParams(JsonParams()), callback, context
    )
}

/**
 * method is passed through unchanged; this function does not check its value.
 */
fun forgetPasswordByPhoneRequest(
    cellphone: String,
    method: String,
    context: Context,
    callback: JsonCallback,
) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    params.put("method", method)
    BooheeClient.build("passport").post(
        "/api/v1/users/reset_password",
        PassportClient.signParams(params), callback, context
    )
}

/**
 * Password and token may be null and are put as given.
 */
fun finishResetPasswordRequest(
    password: String?,
    token: String?,
    context: Context,
    callback: JsonCallback,
) {
    val params = JsonParams()
    params.put("password", password)
    params.put("token", token)
    BooheeClient.build("passport").post(
        "/api/v1/users/finish_reset_password",
        PassportClient.signParams(params), callback, context
    )
}

/**
 * conId becomes part of the URL path rather than a parameter; the signed body is empty.
 */
fun deleteBindRequest(conId: Int, context: Context, callback: JsonCallback) {
    BooheeClient.build("passport").delete(
        String.format("/api/v1/user_connections/%1\$d.json", conId),
        PassportClient.signParams(JsonParams()), callback, context
    )
}

/**
 * The caller builds the params; they are signed here and posted to the same path that
 * getUserConnectionsRequest reads with GET.
 */
fun snsBindRequest(context: Context, jsonParms: JsonParams, jsonCallback: JsonCallback) {
    BooheeClient.build("passport").post(
        "/api/v1/user_connections.json",
        PassportClient.signParams(jsonParms), jsonCallback, context
    )
}

/**
 * Sends the cellphone, code and token to the register verification path, separate from the users
 * verify_cellphone path.
 */
fun checkCellphoneCaptcha(
    context: Context,
    cellPhone: String,
    code: String,
    token: String,
    callback: JsonCallback,
) {
    val params = JsonParams()
    params.put("cellphone", cellPhone)
    params.put("code", code)
    params.put("token", token)
    BooheeClient.build("passport").post(
        "/api/v1/register/verify_cellphone",
        PassportClient.signParams(params), callback, context
    )
}

/**
 * Posts cellphone, token and code to the register by_cellphone path.
 */
fun postPhoneLogin(
    cellphone: String,
    code: String,
    token: String,
    context: Context,
    callback: JsonCallback,
) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    params.put("token", token)
    params.put("code", code)
    BooheeClient.build("passport").post(
        "/api/v1/register/by_cellphone",
        PassportClient.signParams(params), callback, context
    )
}

/**
 * The only request here whose params are not passed through PassportClient.signParams before
 * sending.
 */
fun userAgreements(cellphone: String, context: Context, callback: JsonCallback) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    BooheeClient.build("passport").get("/api/v1/user_agreements", params, callback, context)
}

/**
 * Adds a fixed act value of "simple" next to the caller's cellphone and method.
 */
fun getVerification(cellphone: String, method: String, context: Context, callback: JsonCallback) {
    val params = JsonParams()
    params.put("cellphone", cellphone)
    params.put("act", "simple")
    params.put("method", method)
    BooheeClient.build("passport").post(
        "/api/v1/register/send_cellphone_verification.json",
        PassportClient.signParams(params), callback, context
    )
}
