package com.veldatia.food.home.camera.preview;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;

/**
 * Receives renderer-thread events: one call once the texture exists, then one call for every drawn
 * frame.
 */
public interface RendererFrameCallback {

    /**
     * Renderer 线程回调，纹理创建后调用。
     *
     * @param texture 纹理
     */
    @RendererThread
    void onRendererTextureCreated(int texture);

    /**
     * Renderer 线程回调，每帧绘制时调用。
     *
     * @param surfaceTexture 纹理
     * @param scaleX         横向上的裁剪尺度
     * @param scaleY         纵向上的裁剪尺度
     */
    @RendererThread
    void onRendererFrame(@NonNull SurfaceTexture surfaceTexture, float scaleX, float scaleY);
}
