/*
 * Turns a failed request's Throwable into a short toast via LogUtils. Cancellations are dropped
 * silently, connection and unknown-host failures get a network message, timeouts show nothing, and
 * any other error shows its own message.
 */
package com.veldatia.food.util

import com.veldatia.food.FoodApplication
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

fun handleError(e: Throwable) {
    // LifecycleTransformer raises CancellationException when a lifecycle signal cuts a Completable
    // short, so it is not treated as a user-facing error.
    if (e is CancellationException) {
        return
    }
    FoodApplication.getContext()
    when (e) {
        is ConnectException, is UnknownHostException -> {
            LogUtils.showShort("连接错误，请检查您的网络稍后重试")
        }
        is SocketTimeoutException -> {
            // timeouts are not reported to the user
        }
        else -> {
            LogUtils.showShort("未知错误${e.message}")
        }
    }
}
