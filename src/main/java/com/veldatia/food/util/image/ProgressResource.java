/*
 * Pairs a loaded resource with a float progress value, as emitted by the monitoring loads; both
 * fields are mutable and progress has no enforced range.
 */
package com.veldatia.food.util.image;

public class ProgressResource<T> {

    T resource;
    float         progress;

    public ProgressResource(T resource, float progress) {
        this.resource = resource;
        this.progress = progress;
    }

    public T getResource() {
        return resource;
    }

    public void setResource(T resource) {
        this.resource = resource;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

}
