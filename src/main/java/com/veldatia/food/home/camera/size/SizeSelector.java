package com.veldatia.food.home.camera.size;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * 通用的尺寸选择器。
 */
public interface SizeSelector {

    /**
     * 选择尺寸。
     *
     * @param sizes 尺寸集合
     * @return 选择的尺寸集合
     */
    @NonNull
    List<Size> select(@NonNull List<Size> sizes);
}
