/*
 * Adapts three lambdas into a SingleObserver, each defaulting to a no-op, so callers pass only the
 * callbacks they need. On error, handleError runs first and may show a toast, then errorAction
 * runs, then the stack trace is printed.
 */
package com.veldatia.food.util.extensionfunc

import com.veldatia.food.util.handleError
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

open class HttpSingleObserver<T>(
        private val successAction: (T) -> Unit = {},
        private val subscribeAction: (Disposable) -> Unit = {},
        private val errorAction: (Throwable) -> Unit = {}
) : SingleObserver<T> {
    override fun onSuccess(t: T) {
        successAction(t)
    }

    override fun onSubscribe(d: Disposable) {
        subscribeAction(d)
    }

    override fun onError(e: Throwable) {
        handleError(e)
        errorAction(e)
        e.printStackTrace()
    }
}
