/*
 * Builds an ACTION_VIEW intent for a file: the type comes from the extension, the URI form depends
 * on the platform level, and a new-task flag lets a non-activity context start it.
 */
package com.teltatia.launcher.fileops;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * The intent that opens a file with a viewer for its type (APKs: the package installer).
 */
public class ApkIntentHelper {

    public static Intent createOpenIntent(Context context, File file) {
        String name = file.getName();
        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension; 'Movie.MP4'
        // gives 'mp4'.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = "apk".equals(extension) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 on, a file: URI handed to another app throws, so a content URI from
            // the FileProvider with authority '<package>.fileprovider' is used and read access
            // granted; the file must lie in a path that provider exposes.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
