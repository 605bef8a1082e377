/*
 * A size-bounded cache that evicts least recently used entries once the summed sizes pass maxSize.
 * The access-ordered LinkedHashMap keeps the least recently read or written key first, so
 * trimToSize removes from the front. getSize and onItemEvicted are hooks a subclass overrides to
 * weigh items and react to evictions; by default each item counts as 1.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizeLruCache<T, Y> {
    /**
     * The true argument selects access order, which both get and put refresh.
     */
    public final Map<T, SizedEntry<Y>> entries = new LinkedHashMap<>(100, 0.75F, true);
    public long maxSize;
    public long currentSize;

    public SizeLruCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public int getSize(@Nullable Y item) {
        return 1;
    }

    public void onItemEvicted(@NonNull T key, @Nullable Y item) {
    }

    public synchronized long getMaxSize() {
        return this.maxSize;
    }

    public void evictAll() {
        this.trimToSize(0L);
    }

    public final void trimToMaxSize() {
        this.trimToSize(this.maxSize);
    }

    @Nullable
    public synchronized Y get(@NonNull T key) {
        SizedEntry<Y> entry = this.entries.get(key);
        return entry != null ? entry.value : null;
    }

    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        int size = this.getSize(item);
        // An item as large as the whole cache or larger is reported as evicted and not stored, and
        // any existing entry for the key stays in place.
        if ((long)size >= this.maxSize) {
            this.onItemEvicted(key, item);
            return null;
        } else {
            if (item != null) {
                this.currentSize += (long)size;
            }

            // A null item stores a null entry, which adds no size.
            SizedEntry<Y> old = this.entries.put(key, item != null ? new SizedEntry<>(item, size) : null);
            if (old != null) {
                this.currentSize -= (long)old.size;
                // Replacing a value with an equal one does not count as an eviction.
                if (!old.value.equals(item)) {
                    this.onItemEvicted(key, old.value);
                }
            }

            // Example: with maxSize 3 and three items of size 1, putting a fourth makes
            // currentSize 4, and trimming drops the least recently used one.
            this.trimToMaxSize();
            return old != null ? old.value : null;
        }
    }

    @Nullable
    public synchronized Y remove(@NonNull T key) {
        // Removal does not call onItemEvicted.
        SizedEntry<Y> removed = this.entries.remove(key);
        if (removed == null) {
            return null;
        } else {
            this.currentSize -= (long)removed.size;
            return removed.value;
        }
    }

    public synchronized void trimToSize(long size) {
        while(this.currentSize > size) {
            Iterator<Map.Entry<T, SizedEntry<Y>>> iterator = this.entries.entrySet().iterator();
            // The iterator's first entry is the least recently used.
            Map.Entry<T, SizedEntry<Y>> last = iterator.next();
            SizedEntry<Y> toRemove = last.getValue();
            if (toRemove != null) {
                this.currentSize -= (long)toRemove.size;
            }
            T key = last.getKey();
            iterator.remove();
            this.onItemEvicted(key, toRemove != null ? toRemove.value : null);
        }

    }

    public static final class SizedEntry<Y> {
        public final Y value;
        public final int size;

        public SizedEntry(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}
