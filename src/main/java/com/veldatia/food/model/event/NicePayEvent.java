/*
 * Holds a pay URL and an isNew flag that starts false. Both setters return the same instance, so
 * calls chain, as in new NicePayEvent().setPayUrl(url).setNew(true).
 */
package com.veldatia.food.model.event;

public class NicePayEvent {
    private String PayUrl;

    private boolean isNew = false;

    public String getPayUrl() {
        return PayUrl;
    }

    public NicePayEvent setPayUrl(String payUrl) {
        PayUrl = payUrl;
        return this;
    }

    public boolean isNew() {
        return isNew;
    }

    public NicePayEvent setNew(boolean aNew) {
        isNew = aNew;
        return this;
    }
}
