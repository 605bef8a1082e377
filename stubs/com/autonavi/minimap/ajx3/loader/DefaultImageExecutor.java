// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): the engine's own image
// loader. With no renderer to draw images, a load finds none.
package com.autonavi.minimap.ajx3.loader;

import android.content.Context;

import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.image.PictureParams;

public class DefaultImageExecutor implements AjxLoadExecutor {
    public ImageCache.Image doLoadImage(Context context, PictureParams params) {
        return null;
    }

    public void doLoadImage(Context context, PictureParams params, ImageCallback callback) {
    }
}
