// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): the image memory cache.
package com.autonavi.minimap.ajx3.loader.picasso;

import android.graphics.Bitmap;

public interface Cache {
    Bitmap get(String key);

    void set(String key, Bitmap bitmap);

    int size();

    void clear();
}
