/*
 * Returns the uploader prefix constants for food images and for photos.
 */
package com.veldatia.food.util;

import com.veldatia.uploader.QiniuConfig;

/**
 * 七牛上传工具类
 */
public class QiniuUtil {
    public static QiniuConfig.Prefix getFoodUploadPrefix() {
        return QiniuConfig.Prefix.food;
    }

    public static QiniuConfig.Prefix getPhotoUploadPrefix() {
        return QiniuConfig.Prefix.one;
    }
}
