package com.torretro.dazhongcx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixdevan.module.base.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photos for upload: read, scaled down to at most 1280 px, saved as JPEG in the cache directory.
 */
public class BitmapTools {
    /**
     * Longest side, in pixels, that compress() lets through.
     */
    private static final int MAX_SIDE = 1280;

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap compress(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIDE) {
            // An image already within the limit comes back as the same object, not a copy.
            return bitmap;
        }
        // Scaling by the longer side keeps the aspect ratio: a 4000x3000 photo gives 0.32 and
        // becomes 1280x960.
        float scale = MAX_SIDE / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * @return the saved file's path, or null
     */
    public static String saveToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The file name is the current time in milliseconds, in the app's cache directory.
        File file = new File(AppContext.getAppContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80 of 100; try-with-resources closes the stream whether or not the
            // write succeeds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
