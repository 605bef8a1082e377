/*
 * Lookups and stores both synchronize on the map; only getCacheResult borrows the shared key,
 * while stores always build their own.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import com.bumptech.glide.util.MultiClassKey;

// Caches class lists keyed by three classes; one key instance is reused for lookups.
public class MultiClassKeyCache {

    public final AtomicReference<MultiClassKey> cachedKey = new AtomicReference<>();
    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    @Nullable
    public List<Class<?>> getCacheResult(@NonNull Class<?> first, @NonNull Class<?> second, @NonNull Class<?> third) {
        // getAndSet(null) gives this call sole use of the shared key; a concurrent caller finds
        // null and builds a fresh key instead of changing this one.
        MultiClassKey key = cachedKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(first, second, third);
        } else {
            key.set(first, second, third);
        }

        final List<Class<?>> result;
        synchronized (cache) {
            result = cache.get(key);
        }

        // Handing the key back lets the next lookup reuse it; the result is null when no entry
        // matches.
        cachedKey.set(key);

        return result;
    }

    public void putCacheResult(@NonNull Class<?> first, @NonNull Class<?> second, @NonNull Class<?> third, @NonNull List<Class<?>> classes) {
        synchronized (cache) {
            // A fresh key is stored because the shared lookup key is changed by set on each reuse
            // and would alter a stored map key.
            cache.put(new MultiClassKey(first, second, third), classes);
        }
    }
}
