/*
 * Lifecycle-aware base for helpers that hold a context and a listener of the view type V. Its
 * annotated methods run on the owner's lifecycle events. onDestroy clears the disposable set and
 * drops both references.
 */
package com.veldatia.food.base.mvp

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.Intent
import io.reactivex.disposables.CompositeDisposable

/**
 * onStart, onPause, onStop and onNewIntent are not open, so subclasses cannot override them.
 */
open class BaseMVPHelper<V : IMVPListener>(context: Context, mListener: V) : LifecycleObserver {

    protected var mContext: Context? = null
    protected var mListener: V? = null

    init {
        this.mContext = context
        this.mListener = mListener
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {

    }

    protected fun showLoading() {

    }

    protected fun dismissLoading() {

    }

    open fun onBackPressed() {

    }

    fun onNewIntent(intent: Intent) {

    }

    /**
     * Subclasses add their Rx subscriptions here so that onDestroy disposes them.
     */
    protected val compositeDisposable = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        compositeDisposable.clear()
        mContext = null
        mListener = null
    }

}
