package unnamed;

import java.io.File;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

public class DiskCacheFactory implements DiskCache.Factory {
    public final long cacheSize;
    public final CacheDirectoryProvider directoryProvider;

    /**
     * Provides the cache directory when {@link #build()} is called.
     */
    public interface CacheDirectoryProvider {
        /**
         * Returns the directory to use for the disk cache, or null if there is none.
         */
        File getDirectory();
    }

    public DiskCacheFactory(CacheDirectoryProvider directoryProvider, long cacheSize) {
        this.cacheSize = cacheSize;
        this.directoryProvider = directoryProvider;
    }

    @Override
    public DiskCache build() {
        final File cacheDir = directoryProvider.getDirectory();

        if (cacheDir == null) {
            return null;
        }

        // Returns null when no directory is provided, or when the path is not a directory and
        // cannot be created, so callers must handle a missing cache.
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            return null;
        }

        return DiskLruCacheWrapper.create(cacheDir, cacheSize);
    }
}
