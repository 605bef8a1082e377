package com.amap.sctx.driver.overlay.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Texture images as Base64 text (PNG) and back.
 */
public class BitmapUtils {
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless; the quality of 100 has no effect on it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return bytesToBase64(out.toByteArray());
    }

    public static Bitmap base64ToBitmap(String base64) {
        // Null or empty text gives no bitmap; text that is not an image also decodes to null.
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        // NO_WRAP matches bytesToBase64, which writes no line breaks.
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String bytesToBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
