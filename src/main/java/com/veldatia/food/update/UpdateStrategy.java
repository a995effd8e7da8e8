/*
 * Implementations decide how to handle an available update, given its UpdateInfo.
 */
package com.veldatia.food.update;

import android.content.Context;
import android.support.annotation.NonNull;

public interface UpdateStrategy {
    void onUpdate(Context context, @NonNull UpdateInfo info);
}
