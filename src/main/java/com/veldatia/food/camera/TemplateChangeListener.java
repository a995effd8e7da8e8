/*
 * Callbacks for a template loaded as the default or picked by the user; PhotoProcessActivity
 * handles both the same way.
 */
package com.veldatia.food.camera;

import com.veldatia.food.model.PhotoTemplate;

public interface TemplateChangeListener {
    public void onDefaultTemplateLoad(PhotoTemplate template);

    public void onTemplateClick(PhotoTemplate template);
}
