package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.autonavi.minimap.ajx3.loader.picasso.Cache;

/** Hands the page engine the app image loader's memory cache as its image cache. */
public class ImageCacheAdapter implements Cache {
    public final LruCache<String, Bitmap> memoryCache;

    public ImageCacheAdapter(LruCache<String, Bitmap> memoryCache) {
        this.memoryCache = memoryCache;
    }

    @Override
    public Bitmap get(String key) {
        return memoryCache.get(key);
    }

    @Override
    public void set(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    @Override
    public int size() {
        return memoryCache.size();
    }

    @Override
    public void clear() {
        memoryCache.evictAll();
    }
}
