/*
 * Downloads font files listed in cloud configuration into per-family folders under the app's files
 * directory, checks each by MD5 and registers it with Ajx as a custom typeface. Downloads run on a
 * shared thread pool. loadStates holds "1" while a family's task is pending or running and "0"
 * once it ends, and startDownload skips families already at "1". init registers a listener that
 * retries a family whenever its font fails to load, then starts downloads for every valid entry.
 * fontInfos caches configs that reached the download step, so retries need not rescan the cloud
 * list.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.common.filedownload.DownloadCallback;
import com.autonavi.common.filedownload.DownloadRequest;
import com.autonavi.common.filedownload.FileDownloader;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.util.threadpool.ThreadPool;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.platform.impl.TextMeasurement;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.utils.MD5Util;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigFontManager {
    private final ConcurrentHashMap<String, FontConfig> fontInfos;
    private final ConcurrentHashMap<String, String> loadStates;
    /**
     * Set once in the static block: the app's internal files directory plus "/fontResourse/"; each
     * family gets a subfolder named after it.
     */
    private final static String FONT_DIR;

    public CloudConfigFontManager() {
        fontInfos = new ConcurrentHashMap<>();
        loadStates = new ConcurrentHashMap();
    }

    public static CloudConfigFontManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void init() {
        registerTypefaceListener();
        loadAllFonts();
    }

    /**
     * Entries that are invalid, or whose folder cannot be created, are skipped; a malformed entry
     * is logged and the loop moves on to the next index.
     */
    public final void loadAllFonts() {
        final JSONArray fontList = CloudConfig.getFontList();
        if (fontList != null && fontList.length() >= 1) {
            for(int i = 0; i < fontList.length(); ++i) {
                try {
                    final JSONObject jsonObject = fontList.getJSONObject(i);
                    if (jsonObject != null) {
                        final String fontFamily = jsonObject.optString("fontFamily", "");
                        final String fontUrl = jsonObject.optString("fontUrl", "");
                        final String fontMd5 = jsonObject.optString("fontMd5", "");
                        final FontConfig fontConfig = new FontConfig(fontFamily, fontUrl, fontMd5);
                        if (fontConfig.isValid() && this.ensureFontDir(fontFamily)) {
                            this.startDownload(fontConfig);
                        }
                    }
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }
    }

    public void registerTypefaceListener() {
        Ajx.getInstance().registerCustomTypefaceListener(new TextMeasurement.CreateTypefaceFromSdCard() {
            public void loadFontFileError(String familyName) {
                if (!TextUtils.isEmpty(familyName)) {
                    // 已经在下载中了，过滤掉
                    if (loadStates.get(familyName) != null && !TextUtils.equals(loadStates.get(familyName), "0")) {
                        return;
                    }

                    // A cached config exists only for families whose task reached the download
                    // step; otherwise the cloud list is rescanned for this name.
                    FontConfig fontConfig = fontInfos.get(familyName);
                    if (fontConfig != null && fontConfig.isValid()) {
                        startDownload(fontConfig);
                    } else {
                        loadFamilyFonts(familyName);
                    }

                }
            }
        });
    }

    /**
     * Starts a download for every valid entry whose family equals the name; duplicate entries are
     * absorbed by the "1" check in startDownload.
     */
    private void loadFamilyFonts(String fontFamily) {
        final JSONArray fontList = CloudConfig.getFontList();
        if (fontList != null && fontList.length() >= 1) {
            for (int i = 0; i < fontList.length(); ++i) {
                final JSONObject jsonObject = fontList.optJSONObject(i);
                if (jsonObject != null) {
                    String sFontFamily = jsonObject.optString("fontFamily", "");
                    String fontUrl = jsonObject.optString("fontUrl", "");
                    String fontMd5 = jsonObject.optString("fontMd5", "");
                    FontConfig fontConfig = new FontConfig(sFontFamily, fontUrl, fontMd5);
                    if (TextUtils.equals(sFontFamily, fontFamily) && fontConfig.isValid() && this.ensureFontDir(sFontFamily)) {
                        this.startDownload(fontConfig);
                    }
                }
            }
        }
    }

    /**
     * True when the path already exists, whether as a folder or a file; otherwise the result of
     * mkdirs.
     */
    public boolean ensureFontDir(String fontFamily) {
        File fileDir = new File(FONT_DIR + fontFamily);
        return !fileDir.exists() ? fileDir.mkdirs() : true;
    }

    public void startDownload(FontConfig fontConfig) {
        // The state is set to "1" before the task is submitted, so a later call for the same
        // family returns without queuing another task until the state goes back to "0".
        if (loadStates.get(fontConfig.family) == null || !TextUtils.equals(loadStates.get(fontConfig.family), "1")) {
            loadStates.put(fontConfig.family, "1");
            ThreadPool.defaultInstance().execute(new FontDownloadTask(fontConfig), 250, "CloudConfigFontManager");
        }
    }

    /**
     * Deletes only the first regular file found in the family folder and returns whether that
     * delete succeeded. An empty name, a missing folder or a folder with no files gives false.
     */
    public boolean deleteFontFile(String familyName) {
        if (TextUtils.isEmpty(familyName)) {
            return false;
        } else {
            File file = new File(FONT_DIR + familyName);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File file1 : files) {
                        if (file1.isFile()) {
                            return file1.delete();
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Returns the path of the first regular file that listFiles yields for the family, or an empty
     * string, which callers treat as meaning there is no local font.
     */
    public String findFontFile(String familyName) {
        if (TextUtils.isEmpty(familyName)) {
            return "";
        } else {
            File file = new File(FONT_DIR + familyName);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File file1 : files) {
                        if (file1.isFile()) {
                            return file1.getPath();
                        }
                    }
                }
            }

            return "";
        }
    }


    public class FontDownloadTask extends Thread {
        private final FontConfig fontInfo;

        public FontDownloadTask(FontConfig fontConfig) {
            this.fontInfo = fontConfig;
        }

        public void run() {
            super.run();
            // An empty path means the folder holds no file, and the task goes straight to the
            // download below.
            String path = findFontFile(fontInfo.family);
            // 有文件
            if (!TextUtils.isEmpty(path)) {
                // md5一致
                if (TextUtils.equals(fontInfo.md5, MD5Util.getFileMD5(new File(path)))) {
                    // 如果有注册跳过
                    if (!Ajx.getInstance().checkHasRegisterFontName(fontInfo.family)) {
                        Ajx.getInstance().registerCustomTypefaceFromSdCard(fontInfo.family, path);
                    }
                    loadStates.put(fontInfo.family, "0");
                    return;
                } else {
                    // md5不一致，先删除本地文件，再重新下载
                    if (!deleteFontFile(fontInfo.family)) {
                        // 本地文件删除失败，不再下载
                        loadStates.put(fontInfo.family, "0");
                        return;
                    }
                }
            }

            // 重新下载文件
            fontInfos.put(fontInfo.family, fontInfo);
            // The target is FONT_DIR/family/family.otf, e.g. family "Sans" is saved as
            // fontResourse/Sans/Sans.otf. Range support lets the downloader continue a partial
            // file.
            DownloadRequest request = new DownloadRequest(FONT_DIR + fontInfo.family + "/" + fontInfo.family + ".otf");
            request.setUrl(fontInfo.url);
            request.setNeedCheckNetworkType(true);
            request.setSupportRange(true);
            FileDownloader.getInstance().downLoad(request, new DownloadCallback() {
                public void onStart(long fileSize, Map<String, List<String>> headers, int requestType) {
                }

                public void onProgressUpdate(long length, long total) {
                }

                // Both outcomes return the family to "0" (onFinish through
                // handleDownloadResponse), so a later load error can trigger another attempt.
                public void onFinish(HttpResponse response) {
                    onFontDownloaded(CloudConfigFontManager.this, fontInfo, response);
                }

                public void onError(int errorCode, int internalCode) {
                    loadStates.put(fontInfo.family, "0");
                }
            });
        }
    }

    private static void onFontDownloaded(CloudConfigFontManager cloudConfigFontManager, FontConfig fontInf, HttpResponse baseResponse) {
        cloudConfigFontManager.handleDownloadResponse(fontInf, baseResponse);
    }

    private void handleDownloadResponse(FontConfig fontConfig, HttpResponse response) {
        // The state goes to "0" first, so an early return or an exception still allows a retry. A
        // response for a different URL is ignored, a file with the wrong MD5 is deleted, and a
        // matching one clears the state entry and is registered.
        loadStates.put(fontConfig.family, "0");

        try {
            HttpRequest request = response.getRequest();
            if (request != null && !TextUtils.isEmpty(request.getUrl())) {
                // 接口回调与目标URL是否一致
                if (TextUtils.equals(fontConfig.url, request.getUrl())) {
                    if (!TextUtils.isEmpty(findFontFile(fontConfig.family))) {
                        // 检查md5
                        if (!TextUtils.equals(fontConfig.md5, MD5Util.getFileMD5(new File(findFontFile(fontConfig.family))))) {
                            // md5不一致，删除该文件
                            deleteFontFile(fontConfig.family);
                        } else {
                            // 下载完成删除
                            loadStates.remove(fontConfig.family);
                            Ajx.getInstance().registerCustomTypefaceFromSdCard(fontConfig.family, findFontFile(fontConfig.family));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    /**
     * The instance is created on the first getInstance() call, and class initialization ensures it
     * is created only once.
     */
    private static class SingletonHolder {
        private static final CloudConfigFontManager instance = new CloudConfigFontManager();

        private SingletonHolder() {
        }

        static CloudConfigFontManager getInstance() {
            return SingletonHolder.instance;
        }
    }

    static {
        // Runs when the class is first loaded, so the application object must already be available
        // at that point.
        FONT_DIR = AMapAppGlobal.getApplication().getApplicationContext().getFilesDir() + "/fontResourse/";
    }
}
