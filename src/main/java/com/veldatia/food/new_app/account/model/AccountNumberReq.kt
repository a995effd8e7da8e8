/*
 * Request body carrying an app key, context parameters and a signature.
 */
package com.veldatia.food.new_app.account.model

data class AccountNumberReq(val app_key: String, val context_params: String, val sign: String)
