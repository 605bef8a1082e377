/*
 * Keeps one H5 offline package on disk and serves files out of it. run() takes the pending
 * version, downloads and MD5-checks its archive, extracts it, and then applyPackage records the
 * version and registers this task in the manager's shared task map; type 0 instead removes the
 * record and map entries. openCachedStream maps a requested URL onto a path relative to the
 * package URL's directory and opens that file under the package directory. A read-write lock
 * separates the two: run holds the write lock for the whole update, while openCachedStream only
 * tries the read lock and returns null rather than waiting.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.autonavi.utils.io.IOUtil;
import com.valdevia.utils.MD5Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class OfflineUpdateTask implements Runnable {

    public interface UpdateListener {
        /**
         * The codes sent are 1 after a version is applied, and 0 after a removal or a failed
         * download, check or update.
         */
        void onResult(int h5Id, int status);
    }

    public final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    public final Lock readLock = rwLock.readLock();
    public final Lock writeLock = rwLock.writeLock();
    /**
     * This is the version served by openCachedStream. applyPackage replaces it, and equals and
     * hashCode depend on it.
     */
    public H5Version offlinePackage;
    /**
     * This is the version that run() processes. The constructor starts it equal to offlinePackage,
     * and setPending can change it.
     */
    public H5Version pending;
    public UpdateListener listener;

    public OfflineUpdateTask(H5Version param) {
        this.offlinePackage = param;
        this.pending = param;
    }

    /**
     * Resolves the id to a data name, then expects a directory named by toDirName under the root,
     * and leaves the content check to DirUtils. An empty name or a missing directory gives false.
     */
    public final boolean isPackageReady(int h5Id) {
        String dataName = OfflinePackageManager.getUrlById(h5Id);
        if (TextUtils.isEmpty(dataName))
            return false;

        File dir = new File(OfflinePackageManager.getRootDir(), OfflinePackageManager.toDirName(dataName));
        if (!dir.exists()) {
            return false;
        }

        return DirUtils.isValid(dir.getAbsolutePath());
    }

    /**
     * Performs a synchronous GET with a new client on each call and streams the body into target.
     * It returns false on a missing body or any IOException, and a partly written target stays
     * behind for the caller to delete.
     */
    public final boolean downloadFile(String url, File target) {
        InputStream input = null;
        BufferedOutputStream output = null;
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            ResponseBody body = client.newCall(request)
                    .execute()
                    .body();
            if (body == null)
                return false;

            input = body.byteStream();
            output = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buffer = new byte[4096];
            for (int n; ((n = input.read(buffer)) != -1); ) {
                output.write(buffer, 0, n);
            }
            output.flush();
        } catch (IOException e) {
            Logger2.logException(e);
            return false;
        } finally {
            // Both streams are closed on every path; output is still null when the body was
            // missing.
            IOUtil.closeQuietly(input);
            IOUtil.closeQuietly(output);
        }

        return true;
    }

    /**
     * With a base path of /app/index.html, baseUrl becomes /app, and a target path of /app/js/a.js
     * yields js/a.js by cutting baseUrl.length()+1 characters. Different hosts give null. A base
     * with an empty path makes lastIndexOf return -1, so substring throws, and the exception is
     * logged and gives null.
     */
    public final String getRelativePath(String basePath, String targetUrl) {
        try {
            URL base = new URL(basePath);
            String baseUrl = base.getPath().substring(0, base.getPath().lastIndexOf('/'));

            URL target = new URL(targetUrl);
            if (!base.getHost().equals(target.getHost())) {
                return null;
            }

            String path = target.getPath();
            if (path.contains(baseUrl)) {
                return path.substring(baseUrl.length() + 1);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return null;
    }

    public InputStream openCachedStream(String targetUrl) {
        // While run() holds the write lock this fails at once, so a request during an update gets
        // null instead of blocking.
        if (!readLock.tryLock()) {
            StatLogger.logEvent("webview_interrupt_config", "interrupt_noconfig", "获取锁失败");
            return null;
        }

        try {
            String baseUrl = offlinePackage.getUrl();
            final String relativePath = getRelativePath(baseUrl, targetUrl);
            if (TextUtils.isEmpty(relativePath)) {
                return null;
            }

            File dir = getPackageDir();
            if (dir == null) {
                StatLogger.logEvent("webview_interrupt_config", "interrupt_noconfig", "文件夹不存在");
                return null;
            }
            File cachedFile = new File(dir, relativePath);
            // Rejects relative paths whose ".." segments resolve outside the package directory.
            if (!isInsideDir(dir, cachedFile)) {
                return null;
            }
            if (!cachedFile.exists()) {
                StatLogger.logEvent("webview_interrupt_config", "interrupt_noconfig", "文件不存在");
                return null;
            }
            Logger2.logInfo("WebViewOutline", "Hit the target url = " + targetUrl + " file = " + cachedFile.getAbsolutePath());
            // The caller owns and must close the stream. The read lock is released before the
            // caller reads it.
            return new FileInputStream(cachedFile);
        } catch (FileNotFoundException e) {
            Logger2.logException(e);
        } finally {
            readLock.unlock();
        }

        return null;
    }

    /**
     * Canonical paths resolve "." and ".." segments. Appending the separator stops a sibling such
     * as /root/pkg2 from counting as inside /root/pkg. Any failure to resolve gives false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            Logger2.logException(e);
            return false;
        }
    }

    @Nullable
    public final File getPackageDir() {
        String dataName = OfflinePackageManager.toDirName(offlinePackage.getUrl());
        File dir = new File(OfflinePackageManager.getRootDir(), dataName);
        if (dir.exists()) {
            return dir;
        }

        return null;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || OfflineUpdateTask.class != o.getClass()) return false;
        OfflineUpdateTask that = (OfflineUpdateTask) o;
        // Equality ignores pending and listener, so two tasks holding equal versions are equal.
        return offlinePackage.equals(that.offlinePackage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(offlinePackage);
    }

    public void setPending(H5Version pending) {
        this.pending = pending;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public final File getArchiveFile(String h5DataName) {
        // The archive sits beside the package directories in the root, named after the directory
        // plus .tar.gz.
        return new File(OfflinePackageManager.getRootDir(), OfflinePackageManager.toDirName(h5DataName) + ".tar.gz");
    }

    /**
     * Records the applied version and updates the manager's shared maps, which are keyed by
     * toDirName of the data name.
     */
    public final void applyPackage(H5Version item) {
        this.offlinePackage = item;
        Map<String, OfflineUpdateTask> tasks = OfflinePackageManager.getTaskMap();
        Map<String, ArrayList<String>> usages = OfflinePackageManager.getUsageMap();
        if (offlinePackage.getType() == 0) {
            String dataName = OfflinePackageManager.getUrlById(item.getId());
            // The record is removed under the raw data name, and only after that is the name
            // converted to the key used by both maps.
            RecordStore.getInstance().removeById(dataName);
            dataName = OfflinePackageManager.toDirName(dataName);
            tasks.remove(dataName);
            usages.remove(dataName);
            notifyListener(0);
        } else {
            final String dataName = offlinePackage.getUrl();
            RecordStore.getInstance().putRecord(item);
            final String cacheKey = OfflinePackageManager.toDirName(dataName);
            // If another task is already registered for this key it is kept, and this one is not
            // stored.
            if (!tasks.containsKey(cacheKey)) {
                tasks.put(cacheKey, this);
            }
            OfflinePackageManager.markUpdated(cacheKey);
            notifyListener(1);
        }
    }

    public final void notifyListener(int result) {
        if (listener != null) {
            listener.onResult(offlinePackage.getId(), result);
        }
    }

    /**
     * Downloads, verifies, then extracts, returning the extractor's result. The archive is deleted
     * in finally on every path, including the early returns. The listener receives 0 on download
     * failure, MD5 mismatch or an exception, but not when extraction merely returns false.
     */
    public final boolean installPackage(H5Version pendingUpdate) {
        boolean result = false;
        File tempFile = null;
        try {
            final String url = pendingUpdate.getDownloadUrl();
            tempFile = getArchiveFile(pendingUpdate.getUrl());
            boolean downloaded = downloadFile(url, tempFile);
            if (!downloaded) {
                StatLogger.logEvent("h5_offline_update", "download_fail", url);
                notifyListener(0);
                return false;
            }

            String packageMD5 = MD5Util.getFileMD5(tempFile);
            // A null checksum counts as a mismatch.
            if (packageMD5 == null || !packageMD5.equals(pendingUpdate.getMd5())) {
                HashMap<String, String> metaData = new HashMap<>();
                metaData.put("url", url);
                metaData.put("h5Id", String.valueOf(pendingUpdate.getId()));
                StatLogger.logEventWithParams("h5_offline_update", "file_check_fail", metaData);
                notifyListener(0);
                return false;
            }

            StatLogger.logEvent("h5_offline_update", "file_check_succ", "文件校验成功 url = " + url);
            result = PackageExtractor.extract(tempFile);
        } catch (Exception e) {
            notifyListener(0);
            Logger2.logException(e);
        } finally {
            FileUtils3.deleteFile(tempFile);
        }

        return result;
    }

    @Override
    public void run() {
        // Unlike the tryLock in openCachedStream, this blocks until every reader has released the
        // lock.
        writeLock.lock();
        try {
            // Read once so every check below uses the same version even if setPending is called
            // meanwhile.
            final H5Version update = pending;
            if (update.getType() == 0) {
                final H5Version stored = OfflinePackageManager.getStoredVersion(update.getId());

                // 已有记录时，仅在本地文件完整时重新应用
                if (stored != null) {
                    boolean ready = isPackageReady(update.getId());
                    if (ready) {
                        applyPackage(update);
                        return;
                    }
                }
            }
            if (update.getType() == 1 || update.getType() == 2) {
                final H5Version stored = RecordStore.getInstance().getRecord(update.getUrl());
                // With no stored record the comparison is against an empty version. Because of the
                // && below, installPackage runs only when this is positive.
                boolean isNeedUpdateData = VersionComparator.compare(update.getVersion(), stored == null ? "" : stored.getVersion()) > 0;

                if (isNeedUpdateData && installPackage(update)) {
                    applyPackage(update);
                    StatLogger.logEvent("h5_offline_update", "file_merge_succ", update.getUrl());
                } else {
                    // This also logs when no update was needed or when installPackage failed.
                    StatLogger.logEvent("h5_offline_update", "file_merge_fail", "本地合并失败, isNeedUpdateLocalData : " + isNeedUpdateData + "data: " + update.getUrl());
                }
            }
        } catch (Exception e) {
            notifyListener(0);
            Logger2.logException(e);
        } finally {
            writeLock.unlock();
        }
    }
}
