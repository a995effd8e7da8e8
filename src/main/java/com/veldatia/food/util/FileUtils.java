package com.veldatia.food.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.veldatia.food.FoodApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders and files: cache sizes, the photo folder, saving bitmaps, the gallery.
 */
public class FileUtils {
    private static final String IMAGES_DIR = "images";

    /** Deletes a file or a folder with everything in it; true when it is gone. */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteDir(child)) return false;
                }
            }
        }
        return dir.delete() || !dir.exists();
    }

    /** Kilobytes of all files under a folder (the settings screens show size / 1000 as "M"). */
    public static long getFolderSize(File dir) {
        return bytes(dir) / 1024;
    }

    private static long bytes(File dir) {
        if (!dir.isDirectory()) return dir.length();
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += bytes(child);
            }
        }
        return size;
    }

    /**
     * The folder name under the app's external files folder when external is asked for and
     * mounted, under its internal files folder otherwise; made when missing.
     */
    public static File getFileDirectory(Context context, String name, boolean external) {
        File root = null;
        if (external && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(null);
        }
        if (root == null) root = context.getFilesDir();
        File dir = new File(root, name);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** Folder of the app's photos (camera shots, edited and shared pictures). */
    public static File getImagesDir() {
        return getFileDirectory(FoodApplication.getContext(), IMAGES_DIR, true);
    }

    /** A new file path in the photo folder, named by the time. */
    public static String getPhotoSavedPath() {
        return new File(getImagesDir(), "photo_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** Writes the bitmap as a JPEG into the photo folder; null when it can't be written. */
    public static File saveCameraImage(Bitmap bitmap) {
        File file = new File(getPhotoSavedPath());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
    }

    /** Adds a picture to the phone's gallery and tells the media scanner. */
    public static void insertToGalleryAndNotify(Context context, File file) {
        if (context == null || file == null || !file.exists()) return;
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** True when the file starts with the GIF signature "GIF8". */
    public static boolean isGIF(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] head = new byte[4];
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
