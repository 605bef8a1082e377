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

    /** One loaded image. */
    public static class Image {
        public Bitmap bitmap;
    }
}
