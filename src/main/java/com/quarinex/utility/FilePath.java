/*
 * Turns a content or file Uri into a filesystem path. getPath branches on document Uris by
 * provider authority and otherwise on the Uri scheme. The provider branches build a content Uri
 * from the document ID and pass it to getDataColumn, which reads the DATA column of the first
 * matching row. Any exception or unhandled case ends in null, so callers must check the result.
 */
package com.quarinex.utility;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

/**
 * File-system path of a picked document, read from its provider; null when it has none.
 */
public class FilePath {

    private static final String TAG = "FilePath";

    public static String getPath(Context context, Uri uri) {
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String authority = uri.getAuthority();
                String documentId = DocumentsContract.getDocumentId(uri);
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // "primary:relative/path"
                    String[] split = documentId.split(":", 2);
                    // Only the primary volume is handled: for "primary:DCIM/a.jpg" the result is
                    // the external storage directory followed by "/DCIM/a.jpg", and other volumes
                    // return null.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // A "raw:" ID already holds the path, so "raw:/sdcard/x.pdf" returns
                    // "/sdcard/x.pdf".
                    if (documentId.startsWith("raw:")) {
                        return documentId.substring("raw:".length());
                    }
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return getDataColumn(context, contentUri, null, null);
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // "image:123", "video:123" or "audio:123"
                    String[] split = documentId.split(":", 2);
                    Uri contentUri = null;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // The split limit of 2 keeps everything after the first colon; an unknown kind
                    // or an ID without a colon skips the query and returns null.
                    if (contentUri != null && split.length > 1) {
                        return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception e) {
            Log.e(TAG, "No path for " + uri, e);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            // Only the first row is read; a null or empty cursor, or a missing DATA column, gives
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            Log.e(TAG, "No data column for " + uri, e);
        } finally {
            // The finally block closes the cursor on every path, including the early return from
            // the first row.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
