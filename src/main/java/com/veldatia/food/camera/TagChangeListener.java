/*
 * Callback that hands the current tag list to a listener; PhotoProcessActivity redraws its tag
 * chips from it.
 */
package com.veldatia.food.camera;

import java.util.List;

public interface TagChangeListener {
    public void onTagsChange(List<String> list);
}
