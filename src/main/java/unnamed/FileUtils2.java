/*
 * Static helpers for .ajx bundles on disk, where each bundle is a directory under a root holding
 * .ajx files and an optional bundle_info.json that lists them. JSON bundle descriptions are parsed
 * to find each bundle's base entry file (isBaseAJX equal to 0), which is then checked against disk
 * for reporting and validity checks. Image loading resolves a path against the context's script
 * directory, then reads either from an external debug directory or from bundle data at a patch
 * index. The remaining methods decide between local and downloaded packages from custom-version
 * flags and version strings, and read or write whole text files as UTF-8.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.FileUtil;
import com.autonavi.minimap.ajx3.util.ImageSizeUtils;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.valdevia.utils.MD5Util;
import com.autonavi.utils.io.IOUtil;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils2 {
    //开关，默认关闭
    public static boolean enabled;

    public static final int SCHEME_SEPARATOR_LENGTH = "://".length();
    /**
     * 上报AJX更新内容
     *
     * @param ajxDirPath       ajx文件根目录
     * @param newBundleInfoStr bundle信息JSON数组
     */
    public static void reportAjxUpdate(String ajxDirPath, String newBundleInfoStr) {
        // Both inputs are required; if either is null or empty, nothing is parsed and no event is
        // logged.
        if (TextUtils.isEmpty(newBundleInfoStr) || TextUtils.isEmpty(ajxDirPath)) {
            return;
        }
        try {
            //将json字符串转换为JSONArray
            JSONArray newJsonArray = new JSONArray(newBundleInfoStr);
            // Maps each bundle name to its base entry file name. A repeated bundleName, or a
            // second base entry in the same bundle, overwrites the earlier value, so at most one
            // file per bundle is checked.
            Map<String, String> newBundles = new HashMap<>();
            //底包主文件map
            for (int i = 0; i < newJsonArray.length(); i++) {
                JSONObject newBundleInfo = newJsonArray.optJSONObject(i);
                String bundleName = newBundleInfo.optString("bundleName");
                //bundle下的ajx文件
                JSONArray files = newBundleInfo.optJSONArray("ajxFiles");
                if (files != null) {
                    for (int j = 0; j < files.length(); j++) {
                        // Unlike the opt calls around it, getJSONObject throws for a non-object
                        // entry, and the outer catch then abandons the whole report.
                        JSONObject fileInfo = files.getJSONObject(j);
                        if (fileInfo != null) {
                            // A missing isBaseAJX defaults to -1, so only entries that explicitly
                            // carry 0 count as the base entry.
                            int isBaseAJX = fileInfo.optInt("isBaseAJX", -1);
                            //只上报bundle下的底包主入口文件
                            if (isBaseAJX == 0) {
                                newBundles.put(bundleName, fileInfo.optString("fileName"));
                            }
                        }
                    }
                }
            }

            //最新版本与已下载文件对比，返回不存在的新ajx文件
            JSONArray uploadData = new JSONArray();
            // The event below is sent even when every base file exists; in that case the payload
            // is the empty array "[]".
            Set<String> keyList = newBundles.keySet();
            for (String bundleName : keyList) {
                String fileName = newBundles.get(bundleName);
                // The expected location is root/bundleName/fileName. For example, root
                // "/data/ajx", bundle "home" and file "home_1.ajx" give
                // "/data/ajx/home/home_1.ajx".
                File targetFile = new File(ajxDirPath + File.separator + bundleName + File.separator + fileName);
                // A directory at that path counts as missing, just as an absent file does, and is
                // reported.
                boolean needUpload = !isExistingFile(targetFile);
                if (needUpload) {
                    //组装json，格式为{bundleName:xxx,fileName:xxx}
                    try {
                        JSONObject bundleJson = new JSONObject();
                        bundleJson.put("bundleName", bundleName);
                        bundleJson.put("fileName", fileName);
                        uploadData.put(bundleJson);
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
            }
            //上报底包主入口文件本地不存在的情况
            Analytics.logEvent("native", "ajxUpdate", uploadData.toString());

        } catch (Throwable e) {
            // Any parse or runtime failure is logged and swallowed, so callers never see an
            // exception.
            Logger2.logException(e);
        }
    }

    /**
     * Valid only when the directory and its bundle_info.json both exist and the .ajx files on disk
     * match the listed fileName entries: same count, and every disk file listed. For example, two
     * listed names and three .ajx files fail on count. An empty or unparsable info file yields an
     * empty list, so the check then passes only if the directory holds no .ajx files.
     */
    public static boolean isBundleValid(String path) {
        File searchDir = new File(path);
        //读取bundle_info.json
        String infoPath = path + "/bundle_info.json";
        File infoFile = new File(infoPath);
        if (!searchDir.exists() || !infoFile.exists()) {
            return false;
        }
        String bundleInfo = readFile(infoPath);
        List<String> bundleList = parseBundleList(bundleInfo);

        // Only names ending in .ajx are compared, so bundle_info.json and other files are ignored.
        // File.list returns null when the path is not a readable directory, and that is treated as
        // invalid.
        String[] ajxFiles = searchDir.list((dir, filename) -> filename.endsWith(".ajx"));
        if (ajxFiles == null || bundleList == null || ajxFiles.length != bundleList.size()) {
            return false;
        }
        for (String file : ajxFiles) {
            if (!bundleList.contains(file)) {
                return false;
            }
        }
        return true;
    }

    //解析bundle_info.json
    public static List<String> parseBundleList(String bundleInfo) {
        // Returns an empty list for empty input, but null when the bundles key is missing, empty
        // or holds an empty array; isBundleValid treats null as invalid. Because getString is
        // followed by re-parsing, bundles may be a nested array or a string holding one, and the
        // same holds for each element.
        List<String> bundleList = new ArrayList<>();
        if (!TextUtils.isEmpty(bundleInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(bundleInfo);
                if (!jsonObject.has("bundles")) {
                    return null;
                }
                String bundles = jsonObject.getString("bundles");
                if (TextUtils.isEmpty(bundles)) {
                    return null;
                }
                JSONArray bundleArray = new JSONArray(bundles);
                int count = bundleArray.length();
                if (count <= 0) {
                    return null;
                }
                for (int i = 0; i < count; i++) {
                    String obj = bundleArray.getString(i);
                    if (TextUtils.isEmpty(obj)) {
                        continue;
                    }
                    // A non-object element throws JSONException, which stops the loop; the names
                    // collected so far are still returned.
                    JSONObject subObject = new JSONObject(obj);

                    // Entries without a non-empty fileName are skipped rather than failing the
                    // parse.
                    if (!subObject.has("fileName")) {
                        continue;
                    }
                    String fileName = subObject.getString("fileName");
                    if (TextUtils.isEmpty(fileName)) {
                        continue;
                    }
                    bundleList.add(fileName);
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
        return bundleList;
    }

    // 是否有ajx资源
    public static boolean hasAjxBundle(String dirPath) {
        // The answer comes from the first relevant entry in listFiles order, which File does not
        // define. The first non-.json file answers by its own extension, and the first
        // subdirectory answers by whether it directly holds any .ajx file. A missing directory
        // gives false.
        File file = new File(dirPath);
        File[] files = file.listFiles();
        boolean hasAjx = false;
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    // 跳过json文件，其他文件按是否为ajx文件判断
                    if (!f.getName().endsWith(".json")) {
                        return f.getName().endsWith(".ajx");
                    }
                } else {
                    // 文件夹：判断其中是否有ajx文件
                    String[] list = f.list((dir, filename) -> filename.endsWith(".ajx"));
                    hasAjx = list != null && list.length > 0;
                    break;
                }
            }
        }
        return hasAjx;
    }

    /**
     * 确保目录存在
     *
     * @param dirPath
     */
    public static void ensureDir(String dirPath) {
        // Creates any missing parent directories as well; an existing path is left as it is, even
        // a regular file.
        File directory = new File(dirPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param file
     * @return true代表文件存在且正常
     */
    public static boolean isExistingFile(File file) {
        // Accepts null. A directory at the path returns false.
        return file != null && file.exists() && file.isFile();
    }

    /**
     * 去掉文件路径的协议部分
     *
     * @param url 含协议的文件路径
     * @return 不含协议的文件路径
     */
    public static String stripScheme(String url) {
        // Null or empty input returns null, not an empty string.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String scheme = Uri.parse(url).getScheme();
        return TextUtils.isEmpty(scheme) ? url : url.substring(SCHEME_SEPARATOR_LENGTH + scheme.length());
    }


    /**
     * 解析底包文件信息列表
     *
     * @param bundleInfo
     * @return key:bundleName, value:baseAjxFile
     */
    public static Map<String, String> parseBaseAjxFiles(String bundleInfo) {
        // Never returns null, unlike parseBundleList. A failure part way through is logged, and
        // the entries gathered before it are kept.
        Map<String, String> fileList = new HashMap<>();
        if (TextUtils.isEmpty(bundleInfo)) {
            return fileList;
        }
        try {
            JSONArray list = new JSONArray(bundleInfo);
            for (int i = 0; i < list.length(); i++) {
                JSONObject subObject = list.optJSONObject(i);
                String bundleName = subObject.optString("bundleName");
                // A bundle with no base entry still gets a mapping to the empty string; if several
                // entries are marked 0, the last one wins.
                String baseAjxFile = "";
                if (subObject.has("ajxFiles")) {
                    JSONArray array = subObject.getJSONArray("ajxFiles");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject file = array.optJSONObject(j);
                        int isBaseAJX = file.optInt("isBaseAJX", -1);
                        if (isBaseAJX == 0) {
                            baseAjxFile = file.optString("fileName");
                        }
                    }
                }
                fileList.put(bundleName, baseAjxFile);
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        }
        return fileList;
    }

    /**
     * 加载图片
     *
     * @param context
     * @param fileName
     * @param patchIndex
     * @return
     */
    public static Bitmap loadImageBitmap(Context context, String fileName, int patchIndex) {

        FileInputStream fis = null;
        // With the debugger on, an image under the external files js/ directory takes precedence.
        // If that file exists, its decode result is returned, even when null, and bundle data is
        // not consulted.
        if (AjxDebugHelper.isAjx3DebuggerEnabled()) {
            //调试模式下从外部文件目录读取图片
            String filePath = FileUtil.getAbsolutePath(FileUtil.getExternalFilesDir(context),
                    "js/" + PathUtils.getNoSchemeUrl(fileName));
            // Rewrites the path with the size name ImageSizeUtils resolves for it, before the
            // existence check.
            filePath = ImageSizeUtils.getImagePathBySize(filePath, ImageSizeUtils.getSizeNameInFile(context, filePath));
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    fis = new FileInputStream(file);
                    return BitmapFactory.decodeStream(fis);
                } catch (Exception e) {
                    Logger2.logException(e);
                } finally {
                    IOUtil.closeQuietly(fis);
                }
                return null;
            }
        }
        //从ajx文件里面读取图片
        fileName = stripScheme(fileName);
        fileName = ImageSizeUtils.getImagePathBySize(fileName,
                ImageSizeUtils.getSizeNameFromAjxFile(context.getApplicationContext(), fileName, patchIndex));
        // Reads raw bytes for the path at the given patchIndex. Null data means nothing was found,
        // and the method returns null; bytes that BitmapFactory cannot decode also give null.
        byte[] data = AjxFileInfo.getFileDataByPath(fileName, patchIndex);
        if (data != null) {
            //将字节数组转换为Bitmap
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    /**
     * 为业务创建Bitmap
     *
     * @param ajxContext
     * @param imagePath
     * @return
     */
    public static Bitmap loadBitmapForContext(IAjxContext ajxContext, String imagePath) {
        String scheme = Uri.parse(imagePath).getScheme();
        String jsPath = ajxContext.getJsPath();
        if (TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(jsPath)) {
            //没有协议头，自动拼接
            imagePath = PathUtils.processPath(jsPath.substring(0, jsPath.lastIndexOf("/") + 1), imagePath);
        }
        //获取bundleName
        String bundleName = AjxFileInfo.getBundleName(imagePath);
        // The patch index is taken from the context for the bundle that the resolved path belongs
        // to, and is passed through to the byte lookup.
        int patchIndex = ajxContext.getPatchIndex(bundleName);
        //加载图片
        return loadImageBitmap(ajxContext.getNativeContext(), imagePath, patchIndex);
    }

    /**
     * Returns bare names, not paths, of the .ajx files directly in the directory. A missing
     * directory or no matches give an empty, modifiable list, never null.
     */
    public static List<String> listAjxFiles(String dirPath) {
        List<String> fileList = new ArrayList<>();
        File srcFolder = new File(dirPath);
        if (!srcFolder.exists()) {
            return fileList;
        }

        String[] ajxFiles = srcFolder.list((dir, filename) -> filename.endsWith(".ajx"));
        if (ajxFiles == null || ajxFiles.length <= 0) {
            return fileList;
        }
        fileList.addAll(Arrays.asList(ajxFiles));
        return fileList;
    }

    /**
     * Returns the MD5 of the bundle's single .ajx file, or a readable status text instead of a
     * hash. That text is "file no exist" when the bundle directory is missing, or "files size N"
     * when there are N > 1 .ajx files, such as "files size 2". Callers must tell these texts apart
     * from a hash by their content.
     */
    public static String getBundleMd5(String rootDir, String bundleName) {
        File file = new File(rootDir, bundleName);
        if (!file.exists()) {
            return "file no exist";
        }
        String[] ajxFiles = file.list((dir, filename) -> filename.endsWith(".ajx"));
        String ajxFileName = "";
        if (ajxFiles != null && ajxFiles.length > 0) {
            if (ajxFiles.length != 1) {
                return "files size " + ajxFiles.length;
            }
            ajxFileName = ajxFiles[0];
        }
        return MD5Util.getFileMD5(new File(file, ajxFileName));

    }

    /**
     * 返回开关状态
     *
     * @return true-开启，false-关闭
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Compares the third dot-separated part of remoteVersion, as an integer, with the local
     * version from DeviceInfo. For example, remote "1.2.30" with local "30" is no mismatch, while
     * local "31" is a mismatch. A remote of "0", an empty local version, or fewer than three parts
     * also mean no mismatch. A non-numeric part throws NumberFormatException.
     */
    public static boolean isVersionMismatch(String remoteVersion) {
        final String localVersion = DeviceInfo.getVersion();
        if ("0".equals(remoteVersion) || TextUtils.isEmpty(localVersion)) {
            return false;
        }
        String[] arr = remoteVersion.split("\\.");
        return arr.length > 2 && Integer.parseInt(arr[2]) != Integer.parseInt(localVersion);
    }

    /**
     * The first bundle whose ajxFiles array has a first item with fileName decides the result:
     * true when that name contains the local version string. Earlier bundles with empty fields are
     * skipped, and later bundles are never examined. A bundle with no ajxFiles key throws, which
     * ends the scan with false, as does any other parse failure or an empty array.
     */
    public static boolean containsCurrentVersion(String jsonObject) {
        String localVersion = DeviceInfo.getVersion();
        try {
            JSONArray bundleInfos = new JSONArray(jsonObject);
            int count = bundleInfos.length();
            if (count <= 0) {
                return false;
            }
            for(int i = 0; i < count; i++) {
                String bundleInfo = bundleInfos.getString(i);
                if (TextUtils.isEmpty(bundleInfo)) {
                    continue;
                }
                JSONObject bundleObject = new JSONObject(bundleInfo);
                String ajxFiles = bundleObject.getString("ajxFiles");
                if (TextUtils.isEmpty(ajxFiles)) {
                    continue;
                }
                JSONArray array = new JSONArray(ajxFiles);
                if (array.length() <= 0) {
                    continue;
                }
                String obj = array.getString(0);
                if (TextUtils.isEmpty(obj)) {
                    continue;
                }

                JSONObject itemObject = new JSONObject(obj);
                if (!itemObject.has("fileName")) {
                    continue;
                }
                String fileName = itemObject.getString("fileName");
                return fileName.contains(localVersion);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return false;
    }

    //定制版本只在requestCount为1时使用本地包
    public static boolean shouldUseLocal(AjxRequest ajxRequest) {
        // Returns false for any other request count, and always false for non-custom builds.
        return AccessibilityUtil.isCustomVersion() && ajxRequest.requestCount == 1;
    }

    /**
     * 定制版本只使用指定底包，但有几个例外情况仍需要触发下载更新
     *
     * @param localMd5 本地包路径
     * @return true-需要更新， false-不需要更新
     */
    public static boolean shouldSkipUpdate(String localMd5) {
        // Returns true only for custom builds whose updates are not disabled. Even then, it needs
        // either no .ajx file in the directory named by localMd5, or a first listed file name
        // whose third dot part differs from the local version.
        if (!AccessibilityUtil.isCustomVersion()) {
            return false;
        }
        if (AccessibilityUtil.isUpdateDisabled()) {
            return false;
        }
        List<String> localFiles = listAjxFiles(localMd5);
        if (localFiles.isEmpty()) {
            return true;
        }
        return isVersionMismatch(localFiles.get(0));
    }

    public static String readFile(String fileName) {
        // Reads the whole file with one read sized by available(). A short read is only logged,
        // and the full buffer is still decoded as UTF-8. A missing file or any exception gives ""
        // rather than null.
        ReentrantReadWriteLock.ReadLock readLock = new ReentrantReadWriteLock().readLock();
        FileInputStream fis = null;
        String value = "";
        File file = new File(fileName);
        try {
            readLock.lock();
            if (file.exists()) {
                fis = new FileInputStream(file);
                int count = fis.available();
                byte[] buffer = new byte[count];
                int readCount = fis.read(buffer);
                if (readCount != count) {
                    Logger2.logInfo("AjxFileUtils-readData", "file readCount error");
                }
                value = new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        } finally {
            readLock.unlock();
            IOUtil.closeQuietly(fis);
        }
        return value;
    }

    /**
     * True only when all four conditions hold: the build is custom; a directory named after the
     * download version exists in the app's internal files dir; that version differs from
     * AppConfig's base version; and the status stored under 7 equals 1. All four values are
     * fetched before any is tested.
     */
    public static boolean isFileReady() {
        Context context = AMapAppGlobal.getApplication();
        final String localVersion = AccessibilityUtil.getDownloadVersion();
        File dowload_base_path = new File(context.getFilesDir(), localVersion);
        int status = AjxPrefs.getStatus(7, context);
        return AccessibilityUtil.isCustomVersion() && dowload_base_path.exists() && !AppConfig.getBaseVersion().equals(localVersion) && status == 1;
    }

    /**
     * 写入文件
     *
     * @param data     写入内容
     * @param fileName 文件路径
     */
    public static void writeFile(String data, String fileName) {
        // Creates missing parent directories, then the file; createNewFile returns false when the
        // file already exists, and that is only logged. Null or empty data leaves an existing file
        // unchanged and a new one empty. Otherwise the stream truncates the file and writes the
        // data as UTF-8.
        ReentrantReadWriteLock.WriteLock writeLock = new ReentrantReadWriteLock().writeLock();
        FileOutputStream fos = null;
        OutputStreamWriter writer = null;
        try {
            writeLock.lock();
            File file = new File(fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            boolean newFile = file.createNewFile();
            if (!newFile) {
                Logger2.logInfo("AjxFileUtils-writeData", "file createNewFile failed");
            }
            if (!TextUtils.isEmpty(data)) {
                fos = new FileOutputStream(file);
                writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                writer.write(data);
                writer.flush();
            }
        } catch (IOException e) {
            Logger2.logException(e);
        } finally {
            writeLock.unlock();
            IOUtil.closeQuietly(fos);
            IOUtil.closeQuietly(writer);
        }
    }
}
