package com.veldatia.uploader;

/**
 * One uploaded file: the key the upload service gave it and its local path.
 */
public class QiniuModel {

    public String key;
    public String path;

    public QiniuModel(String key, String path) {
        this.key = key;
        this.path = path;
    }
}
