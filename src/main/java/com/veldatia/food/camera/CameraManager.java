package com.veldatia.food.camera;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of the photo-card camera flow (crop, process, post) so the flow can be closed
 * as a whole once a photo is posted: each screen adds itself when it is created, and close()
 * finishes every one still open.
 */
public class CameraManager {

    private static final CameraManager INST = new CameraManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static CameraManager getInst() {
        return INST;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void close() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
