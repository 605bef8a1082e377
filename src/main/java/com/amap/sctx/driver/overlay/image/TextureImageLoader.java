/*
 * A process-wide loader that caches overlay images as base64 strings, keyed by the MD5 hex of
 * their url. Lookups try the memory LRU first, then the disk store, and loadImageToMemory finally
 * fetches over the network. A network result is written to both caches, and a disk hit is copied
 * into memory. loadImage only reads the two caches and decodes the result to a Bitmap, so images
 * must be preloaded through loadImageToMemory or addImageToMemory.
 */
package com.amap.sctx.driver.overlay.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.request.image.ImageUploadRequest;
import com.cynetia.log.SLog;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

public class TextureImageLoader {
    /**
     * 通过静态内部类实现内存单例
     */
    public static class SingletonHolder {
        /**
         * 单例
         */
        private static final TextureImageLoader INSTANCE = new TextureImageLoader();

        private SingletonHolder() {
        }
    }

    /**
     * 获取单例
     *
     */
    public static TextureImageLoader getInstance() {
        // The holder class is initialised on first use, so the constructor and its disk setup run
        // the first time getInstance is called.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 图片缓存路径
     */
    public static final String OVERLAY_IMAGE_DIR = "OverlayImage";

    /**
     * 最大内存缓存大小
     */
    private static final int MAX_MEMORY_CACHE_SIZE = 20 * 1024 * 1024;
    /**
     * 磁盘缓存最大缓存大小
     */
    private static final long MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;
    /**
     * 控制使用磁盘缓存
     */
    private boolean uesDiskCache = true;
    /**
     * 内存缓存
     */
    private final ImageMemoryCache memoryCache = new ImageMemoryCache(MAX_MEMORY_CACHE_SIZE);
    /**
     * 磁盘缓存
     */
    private ImageDiskCache diskCache;

    /**
     * The cache directory is never created here. If it does not already exist as a directory, or
     * if anything throws, the loader runs on memory only.
     */
    public TextureImageLoader() {
        try {
            Context context = SCTXConfig.getApplicationContext();
            // 磁盘缓存路径
            File bitmapPath = getBitmapSaveDir(context);

            // 确认缓存目录存在
            if(bitmapPath.exists() && bitmapPath.isDirectory()){
                diskCache = new ImageDiskCache(getBitmapSaveDir(context), MAX_DISK_CACHE_SIZE);
            }else{
                // 目录不可用，不使用磁盘缓存
                uesDiskCache = false;
            }
        } catch (Exception e) {
            uesDiskCache = false;
        }
    }

    private File getBitmapSaveDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and the path then
        // falls back to the app's internal files directory.
        File bitmapSaveDir = context.getExternalFilesDir(OVERLAY_IMAGE_DIR);
        if (bitmapSaveDir == null) {
            bitmapSaveDir = new File(context.getFilesDir().getAbsolutePath() + "/" + OVERLAY_IMAGE_DIR);
        }
        return bitmapSaveDir;
    }

    /**
     * 添加图片到缓存
     *
     * @param url    地址/key
     * @param bitmap 图片
     * @return key 为空时返回 false
     */
    public boolean addImageToMemory(String url, Bitmap bitmap) {
        // The bitmap goes only to the memory cache; nothing is written to disk.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // 清理键字符串
        String key = cleanInvalidChars(url);

        // 将图片转为base64字符串
        String bitmapToBase64 = BitmapUtils.bitmapToBase64(bitmap);

        // 放入内存缓存
        memoryCache.putImage(key, bitmapToBase64);
        return true;
    }

    /**
     * Converts the key to the lowercase hex MD5 digest of the full key; if hashing fails,
     * 移除key中不允许字符
     * 说明:1.key允许的字符,[0-9][a-z]["_"][-]
     * 2.超过120个字符时只保留末尾120个字符
     *
     * @param key 键字符串
     * @return 处理后的键字符串
     */
    public String cleanInvalidChars(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // MD5 gives 16 bytes, which become 32 lowercase hex characters. The & 0xff stops
            // negative bytes from turning into long sign-extended hex.
            byte[] hash = digest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
        }
        // Fallback only: uppercase letters are stripped as well, so urls that differ only by
        // such characters share one key.
        key = key.replaceAll("[^a-z0-9_-]", "");
        // Example: a 150-character cleaned key keeps its last 120 characters, while shorter keys
        // are returned as they are.
        return key.length() < 120 ? key : key.substring(key.length() - 120);
    }

    /**
     * 移除全部图片缓存
     */
    public void clearCache() {
        // 清除内存缓存
        memoryCache.evictAll();

        // The disk store is closed, not emptied, so its files stay, and the field still refers to
        // the closed instance.
        if (diskCache != null) {
            // 关闭磁盘缓存
            try {
                diskCache.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 通过地址/key获取图片数据
     *
     * @param key 地址/key
     * @return 图片
     */
    public Bitmap loadImage(String key) {
        // Empty or null keys return null before any hashing is done.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // 清理键字符串
        key = cleanInvalidChars(key);

        // Memory Cache 图片base64字符串
        String bitmapBase64 = memoryCache.getImage(key);

        // Disk Cache
        if (TextUtils.isEmpty(bitmapBase64) && diskCache != null) {
            try {
                // A disk hit is not copied into memory here, so every later call for that key
                // reads the disk again.
                bitmapBase64 = diskCache.get(key);
            } catch (IOException e) {
            }
        }

        // 将base64解码成数据
        Bitmap bitmap = BitmapUtils.base64ToBitmap(bitmapBase64);

        return bitmap;
    }

    /**
     * 依次从内存、磁盘、网络获取图片数据并放入内存缓存，网络获取的数据同时放入磁盘缓存
     *
     * @param imageUrl 地址
     * @return 是否获取到数据
     */
    public boolean loadImageToMemory(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        String bitmapBase64 = null;
        String from = "";
        try{
        // 清理键字符串
        String key = cleanInvalidChars(imageUrl);

        // Memory Cache 图片base64字符串
        bitmapBase64 = memoryCache.getImage(key);

        // A memory hit skips the disk and the network, and only the source label is set.
        if (!TextUtils.isEmpty(bitmapBase64)) {
            from = "memory";
        } else {
            // 查询disk
            if (uesDiskCache && diskCache != null) {
                bitmapBase64 = diskCache.get(key);
            }

            if (!TextUtils.isEmpty(bitmapBase64)) {
                from = "disk";
                memoryCache.putImage(key, bitmapBase64);
            } else {
                // Runs on the calling thread. A network result is stored in memory always, and on
                // disk only when the disk cache is enabled.
                ImageUploadRequest request = new ImageUploadRequest(imageUrl);
                bitmapBase64 = request.getBase64Image();
                if (!TextUtils.isEmpty(bitmapBase64)) {
                    from = "network";
                    memoryCache.putImage(key, bitmapBase64);
                    if(uesDiskCache && diskCache != null) {
                        diskCache.put(key, bitmapBase64);
                    }
                } else {
                    from = "network_error";
                }
            }
        }

        // The log line records which source answered: memory, disk, network or network_error.
        SLog.i("sctxOverlay", "loadImageToMemory", " from " + from + "|url " + imageUrl);

        } catch (Exception e) {
            SExceptionLog.e("TextureImageLoader", e);
        }

        // 记录是否成功
        return bitmapBase64 != null;
    }

    /**
     * 添加图片到缓存
     *
     * @param imageUrl    地址
     * @param base64Image base64字符串
     * @return 地址为空时返回 false
     */
    public boolean addImageToMemory(String imageUrl, String base64Image) {
        // Puts the string into memory only. A null or empty base64Image is not checked here.
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }

        // 清理键字符串
        String key = cleanInvalidChars(imageUrl);

        // Memory Cache
        memoryCache.putImage(key, base64Image);

        return true;
    }
}
