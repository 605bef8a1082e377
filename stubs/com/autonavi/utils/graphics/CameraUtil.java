// Stand-in for the map app's utility library (com.autonavi.utils, not served): the file path (or name) behind
// an image Uri.
package com.autonavi.utils.graphics;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

public final class CameraUtil {
    private CameraUtil() {
    }

    /** The file path of a file Uri; for a content Uri the media store's path, else its display name. */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = query(context, uri, MediaStore.MediaColumns.DATA);
        if (path == null) {
            path = query(context, uri, OpenableColumns.DISPLAY_NAME);
        }
        return path != null ? path : uri.getLastPathSegment();
    }

    private static String query(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception ignored) {
            // no provider column: fall back
        }
        return null;
    }
}
