/*
 * Lifecycle-observing base that tracks local broadcast receivers and unregisters them all when its
 * owner is destroyed. Subclasses add receivers to broadcastReceiverList and can build filters with
 * getIntentFilter.
 */
package com.veldatia.food.eventbus

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

open class BaseEventHelper(var context: Context?) : LifecycleObserver {
    /**
     * Receivers in this list are unregistered and removed in onDestroy.
     */
    protected val broadcastReceiverList = arrayListOf<BroadcastReceiver>()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // If context is already null, nothing is unregistered, but the list is still cleared.
        broadcastReceiverList.forEach { item ->
            context?.let {
                LocalBroadcastManager.getInstance(it).unregisterReceiver(item)
            }
        }
        broadcastReceiverList.clear()
        // After this, context stays null, so a helper cannot unregister receivers again.
        context = null
    }

    /**
     * Builds one filter that matches each given action. For example, ("a", "b") gives a filter
     * with two actions.
     */
    fun getIntentFilter(vararg actions: String): IntentFilter {
        val intentFilter = IntentFilter()
        actions.forEach {
            intentFilter.addAction(it)
        }
        return intentFilter
    }

}
