/*
 * An LRU map from cache key to base64 image string. Getters and setters go through a public
 * read/write lock so that callers can coordinate with it.
 */
package com.amap.sctx.driver.overlay.image;

import android.util.LruCache;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ImageMemoryCache extends LruCache<String,String> {

    // 添加读锁和写锁
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public ImageMemoryCache(int maxSize) {
        super(maxSize);
    }

    public String getImage(String url){
        lock.readLock().lock();
        try {
          return super.get(url);
        } finally {
            lock.readLock().unlock();
        }
    }

    public void putImage(String url,String image){
        lock.writeLock().lock();
        try{
            super.put(url,image);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int sizeOf(String key, String value) {
        // Each entry costs the length of its string, so maxSize limits the total number of
        // characters held, not bytes or decoded bitmap memory.
        return value.length();
    }
}
