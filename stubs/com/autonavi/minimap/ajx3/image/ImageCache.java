// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): images the pages show.
package com.autonavi.minimap.ajx3.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();
    private final Map<String, Image> images = new ConcurrentHashMap<>();

    public static ImageCache getInstance(Context context) {
        return INSTANCE;
    }

    public Image get(String key) {
        return images.get(key);
    }

    public void set(String key, Image image) {
        images.put(key, image);
    }

    /**
     * Loads an image for a page: a cached one, else a file on this device ("file://" or a plain
     * path); nothing is fetched from a network, so any other url fails.
     */
    public void preLoad(com.autonavi.minimap.ajx3.context.IAjxContext context, String url,
                        com.autonavi.minimap.ajx3.loader.ImageCallback callback) {
        Image cached = url == null ? null : images.get(url);
        android.graphics.Bitmap bitmap = cached != null ? cached.bitmap : null;
        if (bitmap == null && url != null) {
            String path = url.startsWith("file://") ? url.substring(7) : url;
            if (new java.io.File(path).isFile()) {
                bitmap = android.graphics.BitmapFactory.decodeFile(path);
            }
        }
        if (bitmap != null) {
            callback.onBitmapLoaded(bitmap);
        } else {
            callback.onBitmapFailed(null);
        }
    }

    /** One loaded image. */
    public static class Image {
        public Bitmap bitmap;
    }
}
