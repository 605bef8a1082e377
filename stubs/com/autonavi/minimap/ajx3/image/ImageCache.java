// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): images the pages show.
package com.autonavi.minimap.ajx3.image;

import android.graphics.Bitmap;

public class ImageCache {
    /** One loaded image. */
    public static class Image {
        public Bitmap bitmap;
    }
}
