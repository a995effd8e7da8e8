/*
 * Drawing piece contract: draw on a canvas, follow size changes, hold a color.
 */
package com.veldatia.food.widgets.scanprogress.painter;

import android.graphics.Canvas;

/**
 * <p/>
 * 图形绘制基础接口
 * <p/>
 */
public interface Painter {
    void draw(Canvas canvas);

    void onSizeChanged(int w, int h);

    void setColor(int color);

    int getColor();
}
