package com.veldatia.food.home.camera.preview;

/**
 * 标记在 Renderer 线程中调用的方法。
 */
public @interface RendererThread {
}
