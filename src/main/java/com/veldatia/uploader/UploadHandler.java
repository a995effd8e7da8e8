package com.veldatia.uploader;

import java.util.List;

/**
 * Result of an upload, on the main thread: onSuccess with every file's key, or onError, then
 * onFinish.
 */
public interface UploadHandler {

    void onSuccess(List<QiniuModel> infos);

    void onError(String msg);

    void onFinish();
}
