/*
 * Callback through which a chosen FilterEffect is reported to a listener.
 */
package com.veldatia.food.camera;

import com.veldatia.food.model.FilterEffect;

public interface FilterChangeListener {

    void onFilterClick(FilterEffect effect);
}
