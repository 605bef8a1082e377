/*
 * Stores base64 image strings on disk through an LRU store that has a single value stream, index
 * 0, for each key. The read/write lock is public, so outside code can take part in the same
 * locking.
 */
package com.amap.sctx.driver.overlay.image;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.LruDiskStore;

public class ImageDiskCache implements Closeable {

    // 添加读写锁
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * 磁盘 LRU 缓存
     */
    private final LruDiskStore cache;

    /**
     * 构造方法
     *
     * @param directory 缓存目录
     * @param size      最大缓存大小
     * @throws IOException 打开缓存失败
     */
    public ImageDiskCache(File directory, long size) throws IOException {
        // Opening fails with IOException when the store cannot be opened in the directory, and the
        // caller then goes without a disk cache.
        cache = LruDiskStore.open(directory, 1, 1, size);
    }

    /**
     * 静默关闭
     *
     * @param stream 待关闭的流
     */
    private static void closeQuietly(Closeable stream) {
        if (null != stream) {
            try {
                stream.close();
            } catch (IOException e) {

            }
        }
    }

    @Override
    public void close() throws IOException {
        cache.close();
    }

    /**
     * 获取
     *
     * @param key 键
     * @return 缓存的字符串，不存在时为 null
     * @throws IOException 读取失败
     */
    public synchronized String get(String key) throws IOException {
        // The method is also synchronized, so get and put already exclude each other on this
        // instance, and the read lock adds nothing between them.
        lock.readLock().lock();
        try {
            LruDiskStore.Record snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }
            InputStream is = snapshot.getInputStream(0);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line breaks, so a value written with newlines comes back joined into
            // one line. This suits base64 text stored without breaks.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            closeQuietly(is);
            closeQuietly(reader);
            return builder.toString();
        } finally {
            lock.readLock().unlock();
        }

    }

    /**
     * 添加
     *
     * @param key   键
     * @param value 值
     * @throws IOException 写入失败
     */
    public synchronized void put(String key, String value) throws IOException {
        lock.writeLock().lock();
        LruDiskStore.Writer editor = null;
        OutputStream stream = null;

        try {
            // An existing entry is edited through its record, and a new key goes through
            // cache.edit. If that returns null, nothing is written and no error is raised.
            LruDiskStore.Record snapshot = cache.get(key);
            if (snapshot == null) {
                editor = cache.edit(key);
                if (editor != null) {
                    stream = editor.newOutputStream(0);
                    // getBytes uses the platform default charset, which is the same one the
                    // InputStreamReader in get decodes with.
                    stream.write(value.getBytes());
                    editor.commit();
                }
            } else {
                editor = snapshot.edit();
                stream = editor.newOutputStream(0);
                stream.write(value.getBytes());
                editor.commit();
            }
        } finally {
            closeQuietly(stream);
            if (null != editor) {
                // Runs after the stream is closed, so a write or commit that threw leaves no
                // half-written entry behind.
                editor.abortUnlessCommitted();
            }
            // The write lock is released last and in finally, so it is freed even when the edit
            // throws.
            lock.writeLock().unlock();
        }
    }
}
