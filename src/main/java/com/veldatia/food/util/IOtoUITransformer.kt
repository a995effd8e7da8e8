/*
 * Makes any of RxJava's five reactive types do its subscription work on the IO scheduler and
 * deliver its results on the Android main thread, typically through compose(IOtoUITransformer()).
 * A single instance works with every type because it implements all five transformer interfaces.
 * Each apply adds the same subscribeOn(io) and observeOn(main) pair.
 */
package com.veldatia.food.util

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

class IOtoUITransformer<T> : SingleTransformer<T, T>, FlowableTransformer<T, T>,
        MaybeTransformer<T, T>, ObservableTransformer<T, T>, CompletableTransformer {

    /**
     * subscribeOn only chooses where the upstream source starts, while observeOn moves the signals
     * that follow it. With observeOn last, success and error callbacks run on the main thread.
     */
    override fun apply(upstream: Single<T>): SingleSource<T> =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Flowable<T>): Publisher<T> =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Maybe<T>): MaybeSource<T> =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Completable carries no value, so T plays no part here, but onComplete and onError still
     * arrive on the main thread.
     */
    override fun apply(upstream: Completable): CompletableSource =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
