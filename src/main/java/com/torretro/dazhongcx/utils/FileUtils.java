package com.torretro.dazhongcx.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * App files: saved images, assets copied to the sd card, picked content paths.
 */
public class FileUtils {

    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        // Fails only when the folder is missing and cannot be created; an existing folder is
        // reused.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // PNG is lossless, so the quality value is ignored; the result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        // False both when there is no such file and when deleting it fails.
        return file.exists() && file.delete();
    }

    private static File sdcardFile(String folder, String fileName) {
        // Relative to the external storage root: folder "map" and fileName "a.dat" give
        // <root>/dzcx/map/a.dat.
        return new File(Environment.getExternalStorageDirectory(), "dzcx/" + folder + "/" + fileName);
    }

    /**
     * @return the path of dzcx/folder/fileName on the sd card, or null when it is not there
     */
    public static String getExistingSdcardFilePath(String folder, String fileName) {
        File file = sdcardFile(folder, fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Copies assets/folder/fileName to dzcx/folder/fileName on the sd card.
     *
     * @return the copied file's path, or null when the copy failed
     */
    public static String copyAssetToSdcard(Context context, String folder, String fileName) {
        File target = sdcardFile(folder, fileName);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folder is still missing, opening the output
            // stream throws and the method returns null.
            parent.mkdirs();
        }
        // The asset path mirrors the target, assets/folder/fileName. Both streams are closed on
        // every exit.
        try (InputStream in = context.getAssets().open(folder + "/" + fileName);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * File path of a picked content or file uri, or null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file uri already carries the path; only other schemes go through the content
            // resolver.
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // query may return null; try-with-resources does not close a null resource, and the null
        // check below returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column; the catch below turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
