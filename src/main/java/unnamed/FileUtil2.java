/*
 * Helpers for Android file and storage work: installing an APK, reading and writing whole files,
 * unzipping, copying with an MD5 check, recursive delete and size, and choosing the app's base
 * data directory. Storage discovery calls StorageManager's volume methods by reflection.
 * scanStorages turns each mounted volume into a CardInfo and caches the list in the static
 * storages field; getStorages, findStoragePath and the inner and external card getters read that
 * cache. getBaseDirectory reads a saved path from the "base_path" PrefsStore and, when that path
 * no longer works, falls back to a removable volume, the cache directory or the app's external
 * files directory. saveMapBasePath and saveOfflineDataPath write to the same store.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.autonavi.utils.io.IOUtil;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.utils.MD5Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil2 {

    /**
     * Cache of the last volume scan; it stays null until getStorages or scanStorages first runs.
     * scanStorages puts a new empty list here before it enumerates, so a scan that stops on a
     * reflection error leaves only the volumes found up to that point.
     */
    public static ArrayList<CardInfo> storages;

    public FileUtil2() {
    }

    /**
     * Opens the system installer on apkfile with the package-archive MIME type. It returns true as
     * soon as startActivity returns, which does not mean the install finished. A null argument, or
     * any exception such as a FileProvider authority missing from the manifest, gives false.
     */
    public static boolean installApk(Activity context, File apkfile) {
        if (context != null && apkfile != null) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Creates only the last path segment because it uses mkdir, so the parent must already exist.
     * A failed mkdir is silent, and only exceptions are logged.
     */
    public static void createDir(String str) {
        try {
            File file = new File(str);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    /**
     * Moves source onto target, both relative to baseFolder, by renaming, and keeps the old target
     * as "<target>.tmp" until the move works. For example, with an existing "a.dat", it renames
     * "a.dat" to "a.dat.tmp", then renames the source to "a.dat", then deletes "a.dat.tmp". If the
     * second rename fails, the backup is handed to FileUtils3.renameFile with the source file. An
     * empty name, a failed backup or a failed parent creation gives false before anything moves.
     */
    public static boolean replaceFile(File baseFolder, String source, String target) {
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(target)) {
            File sourceFile = new File(baseFolder, source);
            File targetFile = new File(baseFolder, target);
            File tempFile = null;
            if (targetFile.exists()) {
                // A leftover .tmp from an earlier call has to be removed first, because renameTo
                // onto an existing file can fail. If it cannot be deleted, the method gives up.
                tempFile = new File(targetFile.getAbsolutePath() + ".tmp");
                if (tempFile.exists() && !tempFile.delete()) {
                    return false;
                }

                if (!targetFile.renameTo(tempFile)) {
                    return false;
                }
            } else {
                // When there is no existing target, nothing needs a backup, but the target's
                // parent folders must exist for renameTo to succeed.
                File targetParent = targetFile.getParentFile();
                if (!targetParent.exists() && !targetParent.mkdirs()) {
                    return false;
                }
            }

            boolean result = sourceFile.renameTo(targetFile);
            if (result) {
                FileUtils3.deleteFile(tempFile);
            } else {
                FileUtils3.renameFile(tempFile, sourceFile);
            }

            return result;
        }
        return false;
    }

    /**
     * Makes a single read call into buffer and logs the count it returned (-1 at end of stream).
     * Entries past that count keep whatever they held. A null stream or buffer does nothing.
     */
    public static void readFully(InputStream stream, byte[] buffer) throws IOException {
        if (stream != null && buffer != null) {
            int eofIndex = stream.read(buffer);
            Logger2.logInfo("FileUtil", "read: " + eofIndex);
        }

    }

    /**
     * Copies the named asset in 1 KB chunks and decodes it with the platform default charset,
     * which is UTF-8 on Android. Both streams are closed by try-with-resources, and any
     * IOException gives "".
     */
    public static String readAsset(Context context, String name) {
        try (InputStream inputStream = context.getAssets().open(name);
             ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];

            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();
            return output.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns "" when the file is missing or an IOException occurs. The array is sized from
     * available(), which for a local file is its remaining length, and filled by one read. For an
     * empty file the zero-length read returns 0, not -1, so the result is also "".
     */
    public static String readTextFile(String fileName) {
        String result = "";
        ReentrantReadWriteLock.ReadLock lock = new ReentrantReadWriteLock().readLock();
        File file = new File(fileName);
        FileInputStream fileInputStream = null;
        lock.lock();

        try {
            if (!file.exists()) {
                return result;
            }

            fileInputStream = new FileInputStream(file);
            byte[] data = new byte[fileInputStream.available()];
            int length = fileInputStream.read(data);
            result = new String(data, 0, length, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Logger2.logException(ex);
        } finally {
            lock.unlock();
            IOUtil.closeQuietly(fileInputStream);
        }

        return result;
    }

    /**
     * Returns null when the file does not exist or cannot be opened. Otherwise it allocates
     * available() bytes and fills them with readFully.
     */
    public static byte[] readBytes(File file) {
        byte[] result = null;
        ReentrantReadWriteLock.ReadLock readLock = new ReentrantReadWriteLock().readLock();
        readLock.lock();
        FileInputStream fileInputStream = null;

        try {
            if (!file.exists()) {
                return result;
            }

            fileInputStream = new FileInputStream(file);
            result = new byte[fileInputStream.available()];
            readFully(fileInputStream, result);
        } catch (IOException ex) {
            Logger2.logException(ex);
        } finally {
            readLock.unlock();
            IOUtil.closeQuietly(fileInputStream);
        }

        return result;
    }

    /**
     * Joins the lines with no separator, so a file holding "a\nb" gives "ab". Text is decoded with
     * the default charset, and IOExceptions are passed to the caller.
     */
    public static String readLinesAsString(File file) throws IOException {
        StringBuilder builder = new StringBuilder();
        String line;

        BufferedReader reader = new BufferedReader(new FileReader(file));
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        return builder.toString();
    }

    /**
     * Stores path, encrypted, in the "base_path" store. The key is "map_base_path_v44" from API 19
     * on and "map_base_path" below that, the same choice getBaseDirectory makes when it reads the
     * saved path back.
     */
    public static void saveMapBasePath(Context context, String path) {
        String key;
        if (Build.VERSION.SDK_INT > 18) {
            key = "map_base_path_v44";
        } else {
            key = "map_base_path";
        }

        PrefsStore prefsStore = new PrefsStore("base_path");
        prefsStore.putEncryptedString(key, path);
    }

    /**
     * scanStorages calls this for every mounted removable volume, so when there are several, the
     * last one enumerated is the one kept.
     */
    public static void saveOfflineDataPath(String path) {
        PrefsStore prefsStore = new PrefsStore("base_path");
        prefsStore.putEncryptedString("offline_data_storage_sdcard", path);
    }

    /**
     * Makes one skip call, which may skip fewer bytes than asked; the logged count is the number
     * actually skipped. A null stream or a size of 0 or less does nothing.
     */
    public static void skipBytes(InputStream stream, long size) throws IOException {
        if (stream != null && size > 0L) {
            long skippedCount = stream.skip(size);
            Logger2.logInfo("FileUtil", "skip: " + skippedCount);
        }

    }

    /**
     * Extracts every entry under outDir and returns the absolute paths of the files written;
     * directories are created but not listed. No error is thrown to the caller. Any Throwable is
     * logged, extraction stops there, and the list holds the files finished so far, which stay on
     * disk.
     */
    public static List<String> unzip(String zipPath, String outDir) {
        List<String> fileList = new ArrayList<>();
        FileInputStream zipFileInputStream = null;
        ZipInputStream zipInputStream = null;

        try {
            zipFileInputStream = new FileInputStream(zipPath);
            byte[] buffer = new byte[256];

            zipInputStream = new ZipInputStream(zipFileInputStream);
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String zipEntryName = zipEntry.getName();
                // An entry name containing "../" throws here. The outer catch handles it, so
                // extraction ends at that entry.
                if (zipEntryName.contains("../")) {
                    throw new Exception("unsecurity zipfile!");
                }

                // The path always contains the separator added here, so getParentFile below is
                // never null.
                File outFile = new File(outDir + File.separator + zipEntryName);
                File parentFile = new File(outFile.getParentFile().getPath());

                if (zipEntry.isDirectory()) {
                    if (!outFile.exists()) {
                        outFile.mkdirs();
                    }
                    zipInputStream.closeEntry();
                } else {
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    // FileOutputStream truncates an existing file, so an entry overwrites whatever
                    // is already at that path.
                    FileOutputStream fileOutputStream = new FileOutputStream(outFile);

                    try {
                        int length;
                        while ((length = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, length);
                        }

                        // A path is listed only after its whole entry has been copied. A copy that
                        // fails midway is logged, the partial file is left in place, and the loop
                        // moves on to the next entry.
                        fileList.add(outFile.getAbsolutePath());
                    } catch (Exception ex) {
                        Logger2.logException(ex);
                    } finally {
                        fileOutputStream.close();
                    }

                    zipInputStream.closeEntry();
                }
            }
        } catch (Throwable ex1) {
            Logger2.logException(ex1);
        } finally {
            IOUtil.closeQuietly(zipFileInputStream);
            IOUtil.closeQuietly(zipInputStream);
        }

        return fileList;
    }

    /**
     * Replaces the file at path with bytes, creating missing parent folders first. A null or empty
     * array gives false and touches nothing. Exceptions go to ErrorReporter2 and give false.
     */
    public static boolean writeBytes(String path, byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            ReentrantReadWriteLock.WriteLock writeLock = new ReentrantReadWriteLock().writeLock();
            OutputStream os = null;
            writeLock.lock();

            try {
                File file = new File(path);
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    FileUtils3.makeDirectory(parentFile);
                }

                // Deleting and then recreating the file starts the write from an empty file rather
                // than writing over old content.
                FileUtils3.deleteFile(file);
                FileUtils3.createFile(file);
                os = new FileOutputStream(file);
                os.write(bytes);
                os.flush();
                return true;
            } catch (Exception e) {
                ErrorReporter2.reportException(e);
            } finally {
                writeLock.unlock();
                IOUtil.closeQuietly(os);
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * True only for an existing directory that is both readable and writable. A null or empty
     * name, a plain file or a missing path gives false.
     */
    public static boolean isDirWritable(String pathName) {
        boolean result = false;
        if (!TextUtils.isEmpty(pathName)) {
            File file = new File(pathName);
            if (file.exists() && file.isDirectory() && file.canWrite() && file.canRead()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Removes the "scan" and "del_scan" folders under the external cache directory.
     * getExternalCacheDir returns null while external storage is unavailable, and in that case
     * nothing happens.
     */
    public static void clearScanCache() {
        File cacheDir = AMapAppGlobal.getApplication().getExternalCacheDir();
        if (cacheDir != null) {
            String dirPath = cacheDir.getPath() + "/scan";
            String delScanPath = cacheDir.getPath() + "/del_scan";
            deletePath(dirPath);
            deletePath(delScanPath);
        }
    }

    /**
     * Copies a file or a whole tree. Directories are made with mkdir, so the target's parent must
     * exist. Each file is checked after copying by comparing the MD5 of source and target, and a
     * mismatch throws IOException. Read and write errors are logged and rethrown.
     */
    public static void copyRecursively(File sourceFile, File targetFile) throws IOException {
        if (sourceFile.isDirectory()) {
            if (!targetFile.exists()) {
                targetFile.mkdir();
            }

            String[] childNames = sourceFile.list();
            if (childNames != null) {
                for (String childName : childNames) {
                    File sourceChild = new File(sourceFile, childName);
                    File targetChild = new File(targetFile, childName);
                    copyRecursively(sourceChild, targetChild);
                }
            }
        } else {
            FileInputStream is = null;
            OutputStream os = null;

            // Copying a file onto an existing directory puts it inside under the same name, so
            // /a/x.txt onto the directory /b becomes /b/x.txt.
            if (targetFile.isDirectory()) {
                targetFile = new File(targetFile, sourceFile.getName());
            }

            FileUtils3.deleteFile(targetFile);
            try {
                is = new FileInputStream(sourceFile);
                os = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];

                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
            } catch (IOException e) {
                Logger2.logException(e);
                throw e;
            } finally {
                IOUtil.closeQuietly(is);
                IOUtil.closeQuietly(os);
            }

            String sourceMd5 = MD5Util.getFileMD5(sourceFile);
            String targetMd5 = MD5Util.getFileMD5(targetFile);
            // The check is skipped when MD5Util returns null for the target.
            if (targetMd5 != null && !targetMd5.equals(sourceMd5)) {
                throw new IOException();
            }
        }

    }

    /**
     * Makes parentDir (one level only) and then a ".nomedia" file at parentDir/<app dir name>. By
     * Android convention, that file tells the media scanner to skip the folder. The file's
     * modification time is then set to 0, and a failure there is only logged.
     */
    public static void createNoMediaFile(String parentDir) {
        try {
            createDir(parentDir);
            File dirFile = new File(parentDir + File.separator + AppConfig.getAppDirName() + "/.nomedia");
            if (dirFile.exists() || dirFile.createNewFile()) {
                if (dirFile.lastModified() > 0L && !dirFile.setLastModified(0L)) {
                    Logger2.logInfo("createNoMediaFileIfNotExist", "setLastModified failed");
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    /**
     * Returns a CardInfo for path only if StatFs can open it, and null otherwise, because StatFs
     * throws for a path it cannot stat. This is how scanStorages drops volumes it cannot read.
     */
    public static CardInfo buildStorageInfo(Context context, String path, CardInfo.CardType type) {
        CardInfo cardInfo = new CardInfo(type, path);

        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSizeLong();
            long blockCount = statFs.getBlockCountLong();
            long availableBlocks = statFs.getAvailableBlocksLong();

            // Available blocks are clamped to the total so the used count stays at least 0. For
            // example, 100 total and 120 available becomes 100 available and 0 used.
            if (availableBlocks > blockCount) {
                availableBlocks = blockCount;
            }

            Formatter.formatFileSize(context, blockCount * blockSize);
            Formatter.formatFileSize(context, availableBlocks * blockSize);
            Formatter.formatFileSize(context, (blockCount - availableBlocks) * blockSize);
            return cardInfo;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Deletes everything inside the directory, depth first, and then the directory itself. It
     * stops at the first entry it cannot delete and returns false, leaving that entry and any
     * later ones in place. A missing path or a plain file gives false.
     */
    public static boolean deleteDirectory(String pathName) {
        String separator = File.separator;
        if (!pathName.endsWith(separator)) {
            pathName = pathName + separator;
        }

        File dir = new File(pathName);
        if (dir.exists() && dir.isDirectory()) {
            File[] fileList = dir.listFiles();
            // listFiles returns null when the directory cannot be listed; the method then tries to
            // delete the directory itself.
            if (fileList == null) {
                return dir.delete();
            } else {
                boolean result = true;
                for (File currentFile : fileList) {
                    if (!currentFile.isFile()) {
                        result = deleteDirectory(currentFile.getAbsolutePath());
                    } else {
                        result = deleteFile(currentFile.getAbsolutePath());
                    }

                    if (!result) {
                        break;
                    }
                }

                return result ? dir.delete() : false;
            }
        } else {
            return false;
        }
    }

    /**
     * Deletes only existing regular files; a directory or a missing path gives false.
     */
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Recursively deletes every file but keeps the whole folder structure, including dir itself,
     * so an emptied tree of folders remains.
     */
    public static void clearDirectory(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null && children.length != 0) {
                for (String child : children) {
                    File childFile = new File(dir, child);
                    clearDirectory(childFile);
                }
            }
        } else {
            FileUtils3.deleteFile(dir);
        }
    }

    /**
     * Routes to deleteFile or deleteDirectory; a path that does not exist gives false.
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        } else if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    /**
     * Rebuilds the storages cache from StorageManager's getVolumeList and getVolumeState, which it
     * calls by reflection. Only volumes reported as MEDIA_MOUNTED are kept: removable ones become
     * EXTERNALCARD and the rest INNERCARD, each after the StatFs check in buildStorageInfo. A null
     * context gives an empty list. A reflection failure is logged and returns what was collected
     * up to that point.
     */
    @SuppressLint("NewApi")
    @TargetApi(19)
    public static ArrayList<CardInfo> scanStorages(Context context) {
        storages = new ArrayList<>();
        if (context == null) {
            return storages;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            try {
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE); //得到StorageManager
                Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                Object[] volumes = (Object[]) getVolumeList.invoke(storageManager);

                for (Object vol : volumes) {
                    Method getPath = vol.getClass().getMethod("getPath");
                    String mountPoint = (String) getPath.invoke(vol);
                    // Calls getPath a second time so the value can be passed as the Object
                    // argument of the reflective getVolumeState call.
                    Object pathObj = getPath.invoke(vol);
                    String state = (String) getVolumeState.invoke(storageManager, pathObj);
                    boolean isRemove = (Boolean) vol.getClass().getMethod("isRemovable").invoke(vol);

                    if (mountPoint != null && state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                        CardInfo storageInfo = null;
                        // API 18 以上且有多个存储介质时的外置sd卡
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && volumes.length > 1 && isRemove) {
                            String externalPath = resolveExternalPath(context, mountPoint);
                            storageInfo = buildStorageInfo(context, externalPath, CardInfo.CardType.EXTERNALCARD);
                            if (storageInfo != null) {
                                storages.add(storageInfo);
                            }

                            // The raw mount point is saved, not the resolved app directory.
                            saveOfflineDataPath(mountPoint);
                        } else if (isRemove) {
                            //外置存储
                            storageInfo = buildStorageInfo(context, mountPoint, CardInfo.CardType.EXTERNALCARD);
                            if (storageInfo != null) {
                                storages.add(storageInfo);
                            }

                            saveOfflineDataPath(mountPoint);
                        } else {
                            //内置存储
                            storageInfo = buildStorageInfo(context, mountPoint, CardInfo.CardType.INNERCARD);
                            if (storageInfo != null) {
                                storages.add(storageInfo);
                            }
                        }
                    }
                }
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                Logger2.logException(e);
            }
        } else {
            // Below HONEYCOMB_MR1 only the primary external storage is reported, as INNERCARD, and
            // without the StatFs check.
            String sDStateString = getExternalStorageState();
            if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
                File pathFile = Environment.getExternalStorageDirectory();
                CardInfo storageInfo = new CardInfo(CardInfo.CardType.INNERCARD, pathFile.toString());
                storages.add(storageInfo);
            }
        }

        return storages;
    }

    /**
     * Returns the app's folder under getExternalFilesDir(null), creating it one level deep.
     * Returns null when external storage is not mounted.
     */
    public static String getExternalFilesPath() {
        File rootDir = null;
        if (getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = AMapAppGlobal.getApplication().getExternalFilesDir(null);
            rootDir = new File(sdcardDir, AppConfig.getAppDirName());
            if (!rootDir.exists()) {
                rootDir.mkdir();
            }
        }

        return rootDir == null ? null : rootDir.toString();
    }

    /**
     * Falls back in order: getCacheDir, then getDir("cache"), which yields an "app_cache" folder,
     * then the same "app_cache" path built by hand under /data/data/<package>. The folder is
     * created if it is missing.
     */
    public static File getCacheDirectory() {
        Application application = AMapAppGlobal.getApplication();
        File baseCacheDir = application.getCacheDir();
        if (baseCacheDir == null) {
            baseCacheDir = application.getDir("cache", 0);
        }

        if (baseCacheDir == null) {
            baseCacheDir = new File("/data/data/" + application.getPackageName() + "/app_cache");
        }

        if (!baseCacheDir.exists()) {
            FileUtils3.makeDirectory(baseCacheDir);
        }

        return baseCacheDir;
    }

    /**
     * Adds up file lengths through the whole tree; directories themselves count as 0. For example,
     * a 10-byte file plus a subfolder holding a 5-byte file gives 15. An unreadable directory
     * gives 0.
     */
    public static long getDirSize(@NonNull File dir) {
        long totalSize = 0L;
        File[] subFiles = dir.listFiles();
        if (subFiles != null && subFiles.length > 0) {
            for (File childFile : subFiles) {
                totalSize += childFile.isDirectory() ? getDirSize(childFile) : childFile.length();
            }
        }

        return totalSize;
    }

    /**
     * Maps a volume mount point to the app's files directory on that volume. For example,
     * "/storage/sdcard1" becomes "/storage/sdcard1/Android/data/<package>/files" when such an
     * entry exists. It first looks in getExternalFilesDirs, then in
     * Environment.buildExternalStorageAppFilesDirs called by reflection. If nothing starts with
     * the mount point, or below KitKat, the input comes back unchanged.
     */
    public static String resolveExternalPath(Context context, String externalPath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return externalPath;
        } else {
            File[] aviableDirs = context.getExternalFilesDirs(null);
            if (aviableDirs == null) {
                return externalPath;
            }

            String foundedPath = externalPath;
            for (File dirFile : aviableDirs) {
                if (dirFile != null) {
                    String dirPath = dirFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(dirPath) && dirPath.startsWith(externalPath)) {
                        foundedPath = dirPath;
                        break;
                    }
                }
            }

            // A match from the public API is returned without trying the reflective call.
            if (!TextUtils.equals(foundedPath, externalPath)) {
                return foundedPath;
            }

            File[] buildDirs;
            try {
                Method buildDirsMethod = Environment.class.getMethod("buildExternalStorageAppFilesDirs", String.class);
                buildDirs = (File[]) buildDirsMethod.invoke((Object) null, context.getPackageName());
            } catch (Exception e) {
                return foundedPath;
            }

            if (buildDirs == null) {
                return foundedPath;
            } else {
                for (File dirFile : buildDirs) {
                    if (dirFile != null) {
                        String dirPath = dirFile.getAbsolutePath();
                        if (!TextUtils.isEmpty(dirPath) && dirPath.startsWith(externalPath)) {
                            return dirPath;
                        }
                    }
                }

                return foundedPath;
            }
        }
    }

    /**
     * Rescans the volumes and returns the first EXTERNALCARD path, or null if there is none.
     */
    public static String getExternalCardPath(Context context) {
        return findStoragePath(context, true, true);
    }

    /**
     * Returns "" instead of throwing, so callers can compare the result with equals without a null
     * check.
     */
    public static String getExternalStorageState() {
        String state = "";

        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return state;
    }

    /**
     * Picks one volume path from the reflective volume list. The first mounted removable volume is
     * taken, preferring its app-specific directory on KitKat and later. Any volume whose path
     * contains "private" is ignored. Non-removable volumes are remembered and may replace that
     * choice after the loop. If the reflection fails, or below HONEYCOMB_MR1, it returns the
     * primary external storage when mounted, or null otherwise.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String findRemovablePath(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            try {
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE); //得到StorageManager
                Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                Object[] volumes = (Object[]) getVolumeList.invoke(storageManager);

                String intePathStr = null;
                String paramStorageStateStr = "";
                String passedPathStr = "";

                for (Object vol : volumes) {
                    Method getPath = vol.getClass().getMethod("getPath");
                    Method isRemovable = vol.getClass().getMethod("isRemovable");
                    String mountPoint = (String) getPath.invoke(vol);
                    String state = (String) getVolumeState.invoke(storageManager, getPath.invoke(vol));
                    Boolean isRemove = (Boolean) isRemovable.invoke(vol);
                    if (mountPoint != null && mountPoint.toLowerCase(Locale.US).contains("private")) {
                        continue;
                    }

                    if (Boolean.TRUE.equals(isRemove)) {
                        if (mountPoint != null && state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                intePathStr = mountPoint;
                            } else {
                                // 优先取外置卡上的应用私有目录
                                try {
                                    File[] intePathFileArray = context.getExternalFilesDirs(null);
                                    if (intePathFileArray != null && intePathFileArray.length > 0) {
                                        intePathStr = mountPoint;
                                        // Every matching entry overwrites intePathStr, so the last
                                        // entry containing the mount point is the one used.
                                        for (File intePathFile : intePathFileArray) {
                                            if (intePathFile != null) {
                                                String path = intePathFile.getAbsolutePath();
                                                if (!TextUtils.isEmpty(path) && path.contains(mountPoint)) {
                                                    intePathStr = path;
                                                }
                                            }
                                        }
                                    } else {
                                        intePathStr = mountPoint;
                                    }
                                } catch (Throwable e) {
                                    intePathStr = mountPoint;
                                }
                            }
                            // The loop ends only at a mounted removable volume; unmounted
                            // removable volumes are passed over.
                            break;
                        }
                    } else {
                        // Each non-removable volume overwrites these, so only the last one seen is
                        // used below.
                        paramStorageStateStr = state;
                        passedPathStr = mountPoint;
                    }
                }

                // Up to JELLY_BEAN_MR2, the non-removable volume is used only when no removable
                // one was chosen. Later, a mounted non-removable volume replaces the removable
                // choice. Both values start as "", and "" never equals MEDIA_MOUNTED, so without a
                // non-removable volume nothing is replaced.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (intePathStr == null && passedPathStr != null && paramStorageStateStr != null && paramStorageStateStr.equals(Environment.MEDIA_MOUNTED)) {
                        intePathStr = passedPathStr;
                    }
                } else if (passedPathStr != null && paramStorageStateStr != null && paramStorageStateStr.equals(Environment.MEDIA_MOUNTED)) {
                    intePathStr = passedPathStr;
                }

                return intePathStr;
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                Logger2.logException(e);
            }
        }

        String sDStateString = getExternalStorageState();
        if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
            File pathFile = Environment.getExternalStorageDirectory();
            return pathFile.toString();
        } else {
            return null;
        }
    }

    /**
     * File.length gives 0 for a missing file.
     */
    public static long getFileSize(@NonNull File file) {
        return file.length();
    }

    /**
     * Returns every non-directory under dir, depth first. Empty directories add nothing. A path
     * that is not a directory, even one that does not exist, is returned as the only element.
     */
    public static List<File> listAllFiles(String dir) {
        File rootFile = new File(dir);
        List<File> foundFiles = new ArrayList<>();
        if (!rootFile.isDirectory()) {
            foundFiles.add(rootFile);
        } else {
            for (File childFile : rootFile.listFiles()) {
                List<File> subFiles = listAllFiles(childFile.getAbsolutePath());
                foundFiles.addAll(subFiles);
            }
        }
        return foundFiles;
    }

    /**
     * Same fallback order as getCacheDirectory, ending at /data/data/<package>/app_files, and the
     * folder is created if it is missing.
     */
    public static File getFilesDirectory() {
        Application application = AMapAppGlobal.getApplication();
        File dir = application.getFilesDir();
        if (dir == null) {
            dir = application.getDir("files", 0);
        }

        if (dir == null) {
            dir = new File("/data/data/" + application.getPackageName() + "/app_files");
        }

        if (!dir.exists()) {
            FileUtils3.makeDirectory(dir);
        }

        return dir;
    }

    /**
     * Rescans the volumes and returns the first INNERCARD path, or null if there is none.
     */
    public static String getInnerCardPath(Context context) {
        return findStoragePath(context, false, true);
    }

    /**
     * Below Q, returns the saved path if it is still a writable directory, making sure its
     * .nomedia file exists. Otherwise it tries the cache directory, then a writable removable
     * volume (saved for later), and finally the cache directory path even if it is not writable.
     * From Q on, it keeps a saved writable path only if it contains "Android/data". Otherwise it
     * uses the app's external files directory, saving it when writable, and returns "" when that
     * directory is missing or not writable.
     */
    public static String getBaseDirectory(Context context) {
        String displayPath = "";
        String key;
        if (Build.VERSION.SDK_INT > 18) {
            key = "map_base_path_v44";
        } else {
            key = "map_base_path";
        }

        PrefsStore prefsStore = new PrefsStore("base_path");
        String currentPath = prefsStore.getString(key, "");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The length check rejects empty and very short saved values before they are tested as
            // directories.
            if (currentPath != null && currentPath.length() > 2) {
                if (isDirWritable(new File(currentPath).getAbsolutePath())) {
                    createNoMediaFile(currentPath);
                    displayPath = currentPath;
                    return displayPath;
                }

                // This fallback is returned without being saved, so the next call tries the saved
                // path again.
                displayPath = getCacheDirectory().toString();
                if (displayPath != null && displayPath.length() > 2) {
                    if (isDirWritable(new File(displayPath).getAbsolutePath())) {
                        return displayPath;
                    }
                }
            }

            String removablePath = findRemovablePath(AMapAppGlobal.getApplication());
            if (removablePath != null && removablePath.length() > 2) {
                if (isDirWritable(new File(removablePath).getAbsolutePath())) {
                    // Persisting the volume means the next call can return it from the first
                    // branch. apply writes in the background, while commit writes at once.
                    @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = prefsStore.edit();
                    editor.putString(key, removablePath);
                    if (Build.VERSION.SDK_INT >= 9) {
                        editor.apply();
                    } else {
                        editor.commit();
                    }

                    createNoMediaFile(removablePath);
                    return removablePath;
                }
            }

            displayPath = getCacheDirectory().toString();
            if (displayPath != null && displayPath.length() > 2) {
                if (isDirWritable(new File(displayPath).getAbsolutePath())) {
                    return displayPath;
                }
            }

            // Reached only when nothing above worked; the cache directory path is returned whether
            // or not it is writable.
            return displayPath;
        } else if (!TextUtils.isEmpty(currentPath) && isDirWritable(currentPath)) {

            // From Q, scoped storage generally limits apps to their own directories, so only saved
            // paths under Android/data are reused as they are.
            if (currentPath.contains("Android/data")) {
                return currentPath;
            }

            // 内部路径需要校验
            if (AMapAppGlobal.getApplication().getExternalFilesDir(null) == null) {
                // displayPath is still "" here, so callers get an empty string when external files
                // storage is unavailable.
                return displayPath;
            }
            File inner = AMapAppGlobal.getApplication().getExternalFilesDir(null);
            displayPath = inner.toString();

            if (isDirWritable(displayPath)) {
                saveMapBasePath(context, displayPath);
                return displayPath;
            }
            return "";
        } else {
            //空判断
            if (AMapAppGlobal.getApplication().getExternalFilesDir(null) == null) {
                return displayPath;
            }
            File inner = AMapAppGlobal.getApplication().getExternalFilesDir(null);
            displayPath = inner.toString();

            if (isDirWritable(displayPath)) {
                saveMapBasePath(context, displayPath);
                return displayPath;
            } else {
                return "";
            }
        }
    }

    /**
     * Builds the path only; the folder itself is not created here.
     */
    public static String getPictureTempDir() {
        return getFilesDirectory().getPath() + File.separator + "picture_temp";
    }

    /**
     * Returns the path of the first card of the requested type, in scan order, or null if there is
     * none. needUpdate forces a fresh scan first.
     */
    public static String findStoragePath(Context context, boolean isExternalCard, boolean needUpdate) {
        List<CardInfo> storages = getStorages(context, needUpdate);

        for (int i = 0; i < storages.size(); ++i) {
            CardInfo storageInfo = storages.get(i);
            if (storageInfo != null) {
                if (isExternalCard) {
                    if (storageInfo.type != CardInfo.CardType.INNERCARD && storageInfo.type == CardInfo.CardType.EXTERNALCARD) {
                        return storageInfo.number;
                    }
                } else if (storageInfo.type != CardInfo.CardType.EXTERNALCARD && storageInfo.type == CardInfo.CardType.INNERCARD) {
                    return storageInfo.number;
                }
            }
        }

        return null;
    }

    /**
     * Scans on the first call, or whenever scanAgain is true. Otherwise it returns the cached
     * list, which does not reflect volumes mounted or removed since the last scan.
     */
    public static ArrayList<CardInfo> getStorages(Context context, boolean scanAgain) {
        if (storages != null) {
            if (scanAgain) {
                storages = scanStorages(context);
            }

            return storages;
        } else {
            storages = scanStorages(context);
            return storages;
        }
    }

    /**
     * Null or missing gives 0. A directory gives the recursive total from getDirSize, and a file
     * gives its length.
     */
    public static long getSize(File file) {
        if (file != null && file.exists()) {
            return file.isDirectory() ? getDirSize(file) : getFileSize(file);
        } else {
            return 0L;
        }
    }
}
