/*
 * Sends Serializable values as local broadcasts whose action is the event key, and turns each
 * broadcast into a listener callback. The static sendEvent puts the value under the shared
 * EVENT_VALUE extra. The register method wraps a listener in a receiver, adds that receiver to the
 * base class's list and registers it with LocalBroadcastManager. A receiver fires for each
 * broadcast that matches its key's filter.
 */
package com.veldatia.food.eventbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class EventBusManager extends BaseEventHelper {
    private static final String EVENT_VALUE = "event_value";

    public EventBusManager(@NotNull Context context) {
        super(context);
    }

    public static <T extends Serializable> void sendEvent(Context context, String key, T value) {
        Intent intent = new Intent(key);
        intent.putExtra(EVENT_VALUE, value);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public synchronized <T extends Serializable> EventBusManager register(String key,
                                                                         final EventListener<T> listener) {
        // A null key or listener is skipped without error, and this is still returned so that
        // calls can be chained.
        if (key != null && listener != null) {
            IntentFilter intentFilter = getIntentFilter(key);
            BroadcastReceiver receiver = createReceiver(listener);
            getBroadcastReceiverList().add(receiver);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
        }
        return this;

    }

    @SuppressWarnings({"unchecked"})
    private <T extends Serializable> BroadcastReceiver createReceiver(final EventListener<T> listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The cast is unchecked because of erasure, so a sender that used another type for
                // the same key fails only where the listener uses the value.
                T value = (T) intent.getSerializableExtra(EVENT_VALUE);
                if (null != listener) {
                    listener.event(value);
                }
            }
        };
    }
}
