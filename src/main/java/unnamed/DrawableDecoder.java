/*
 * Decodes a Base64 string into a BitmapDrawable, scaling it from a source density to the screen's
 * density. Any exception thrown while decoding, such as from bad Base64, is swallowed and yields
 * null. The stream is closed on every path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

/**
 * Drawable解码工具类
 */
public class DrawableDecoder {
    public static Drawable decodeDrawable(String encoded, Context ctx) {
        return decodeDrawableWithDensity(encoded, ctx, 480); // 480 DPI (xxhdpi)
    }

    public static Drawable decodeDrawableWithDensity(String encoded, Context ctx, int targetDpi) {
        ByteArrayInputStream inputStream = null;
        Drawable drawable = null;
        try {
            byte[] bytes = Base64Util2.decode(encoded);
            inputStream = new ByteArrayInputStream(bytes);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A zero or negative targetDpi falls back to 240. For example, with inDensity 480 on a
            // 240 dpi screen, BitmapFactory scales the bitmap to half its pixel size.
            opts.inDensity = targetDpi > 0 ? targetDpi : 240;
            opts.inTargetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
            drawable = new BitmapDrawable(ctx.getResources(), bitmap);
        } catch (Throwable ignored) {
        } finally {
            closeQuietly(inputStream);
        }
        return drawable;
    }

    /**
     * Skips null input and ignores any exception thrown by close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
