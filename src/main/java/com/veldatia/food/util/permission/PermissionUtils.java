package com.veldatia.food.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: each request answers true when the permissions are already granted;
 * otherwise it asks the user and answers false (the caller tries again after the answer).
 */
public class PermissionUtils {
    public static final int REQUEST_CAMERA       = 101;
    public static final int REQUEST_STORAGE      = 102;
    public static final int REQUEST_PHOTO_PICKER = 103;

    public static boolean requestCameraPermission(Activity activity) {
        return request(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public static boolean requestStoragePermission(Activity activity) {
        return request(activity, REQUEST_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The album: reading pictures, and the camera for a new one. */
    public static boolean requestPhotoPickerPermission(Activity activity) {
        return request(activity, REQUEST_PHOTO_PICKER, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static boolean request(Activity activity, int requestCode, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return granted;
    }
}
