// Stand-in for the map app framework's image loader (not in the tree): one memory cache of
// decoded images per process.
package com.autonavi.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageLoader {
    private static ImageLoader instance;
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized ImageLoader with(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }
}
