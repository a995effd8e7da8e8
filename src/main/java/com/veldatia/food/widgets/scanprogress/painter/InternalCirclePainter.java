package com.veldatia.food.widgets.scanprogress.painter;

/**
 * <p/>
 * 图形绘制－最内层的圆形或者图片部分
 * <p/>
 */
public interface InternalCirclePainter extends Painter {
}
