package com.veldatia.food.home.camera;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picture taken by a CameraView. toFile writes it to the file asked for, as PNG when the name ends
 * in .png and as JPEG otherwise, then hands the file (or null when writing failed) to the callback.
 */
public class PictureResult {

    private final Bitmap bitmap;

    PictureResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void toFile(File file, FileCallback callback) {
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        File written = file;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            CameraLogger.log(CameraLogger.LEVEL_ERROR, "picture not written: " + e);
            written = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    written = null;
                }
            }
        }
        callback.onFileReady(written);
    }
}
