/*
 * Turns a document Uri into a file path: getPath first asks FilePath and, only for a content Uri
 * that FilePath cannot resolve, copyToCache streams the content into the app cache directory and
 * returns that copy's absolute path. The copy is named by getDisplayName. Failures at any step are
 * logged and end in null or a fallback name rather than an exception.
 */
package com.quarinex.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Path of a picked document like FilePath; when the provider gives no path (cloud files, newer
 * Downloads) the content is copied into the cache directory and that copy's path is returned.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static String getPath(Context context, Uri uri) {
        String path = FilePath.getPath(context, uri);
        // Anything FilePath resolves is returned without copying, and so is a Uri whose scheme is
        // not content, even when its path is null.
        if (path != null || !"content".equalsIgnoreCase(uri.getScheme())) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // An existing cache file with the same display name is overwritten by the new stream.
            File file = new File(context.getCacheDir(), getDisplayName(context, uri));
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // Only count bytes are written from each read, since the last read usually fills the
            // buffer only partly.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "Cannot copy " + uri, e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "Cannot close " + uri, e);
            }
        }
    }

    private static String getDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (name != null) {
                    // Keep the copy inside the cache directory.
                    return new File(name).getName();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "No display name for " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the query fails, returns no row or gives a null name; the time-based name
        // still keeps the copy inside the cache directory.
        return "file_" + System.currentTimeMillis();
    }
}
