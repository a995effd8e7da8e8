package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

/**
 * The load-more spinner in a list footer: start() shows it spinning, stop() hides it.
 */
public class MaterialHeader extends CircleProgressBar {

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(INVISIBLE);
    }
}
