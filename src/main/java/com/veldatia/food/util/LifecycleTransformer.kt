/*
 * Ends a reactive stream as soon as lifeObservable emits anything, so work tied to a screen stops
 * when that lifecycle signal arrives. Observable, Flowable, Single and Maybe are cut with
 * takeUntil, after lifeObservable is converted to the matching type. A Completable has no
 * takeUntil, so it instead races against an error.
 */
package com.veldatia.food.util

import io.reactivex.BackpressureStrategy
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
import org.reactivestreams.Publisher
import java.util.concurrent.CancellationException

class LifecycleTransformer<T>(private val lifeObservable: Observable<*>) : ObservableTransformer<T, T>, FlowableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

    override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.takeUntil(lifeObservable)

    /**
     * LATEST keeps only the newest lifecycle signal if the Flowable side lags, which is enough
     * because takeUntil reacts to the first one.
     */
    override fun apply(upstream: Flowable<T>): Publisher<T> =
            upstream.takeUntil(lifeObservable.toFlowable(BackpressureStrategy.LATEST))

    /**
     * If lifeObservable emits first, RxJava's Single.takeUntil ends the Single with a
     * CancellationException. firstOrError also errors if lifeObservable completes empty, and that
     * too ends the Single.
     */
    override fun apply(upstream: Single<T>): SingleSource<T> =
            upstream.takeUntil(lifeObservable.firstOrError())

    override fun apply(upstream: Maybe<T>): MaybeSource<T> =
            upstream.takeUntil(lifeObservable.firstElement())

    /**
     * ambArray mirrors whichever source signals first. If upstream finishes first, its result
     * passes through. If lifeObservable emits first, the CancellationException below is delivered,
     * and handleError ignores it.
     */
    override fun apply(upstream: Completable): CompletableSource =
            Completable.ambArray(upstream, lifeObservable.flatMapCompletable {
                Completable.error(CancellationException())
            })
}
