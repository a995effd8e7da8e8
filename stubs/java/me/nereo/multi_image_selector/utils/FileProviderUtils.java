// Stand-in for me.nereo.multi_image_selector.utils.FileProviderUtils (MultiImageSelector, served
// only on JitPack): a content Uri for a file through the app's FileProvider
// (authority <package>.fileprovider).
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUtils {

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
