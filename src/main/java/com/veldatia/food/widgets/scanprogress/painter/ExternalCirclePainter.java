package com.veldatia.food.widgets.scanprogress.painter;

/**
 * <p/>
 * 图形绘制-进度条最外层的阴影部分
 * <p/>
 */
public interface ExternalCirclePainter extends Painter {
}
