/*
 * Builds a URI for a file: a FileProvider content URI on Android 7.0 and later, and a plain file
 * URI before that.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUtils {

    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return FileProvider.getUriForFile(context, "com.veldatia.food.fileprovider", file);
        else return Uri.fromFile(file);
    }
}
