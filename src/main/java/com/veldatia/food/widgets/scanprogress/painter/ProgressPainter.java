/*
 * Painter that also takes a value and its min and max range.
 */
package com.veldatia.food.widgets.scanprogress.painter;

/**
 * <p/>
 * 图形绘制-中间的进度条
 * <p/>
 */
public interface ProgressPainter extends Painter {
    void setValue(float value);

    void setMin(float min);

    void setMax(float max);
}
