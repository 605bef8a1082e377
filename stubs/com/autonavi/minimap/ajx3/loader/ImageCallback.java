// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): the answer to an image load.
package com.autonavi.minimap.ajx3.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import pl.droidsonroids.gif.GifDrawable;

public interface ImageCallback {
    void onPrepareLoad(Drawable placeholder);

    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Drawable error);

    void onGifLoaded(GifDrawable gifDrawable);
}
