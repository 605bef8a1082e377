package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.common.filedownload.DownloadCallback;
import com.autonavi.common.filedownload.DownloadRequest;
import com.autonavi.core.network.inter.HttpService;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.utils.encrypt.MD5Util;
import com.valdevia.ajx3.views.Ajx3Pag;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGImageView;

public class Ajx3PagProperty extends BaseProperty<Ajx3Pag> {
    public static final String PAG_CACHE_DIR = FileUtil2.getFilesDirectory() + "/pag/ajx";
    public static final String SOURCE_PAG_SUFFIX = File.separator + "source.pag";
    public boolean listenerAttached = false;
    public volatile boolean paused = false;
    public boolean userPaused = false;
    public String lastSrc = "";
    public final WeakAnimationListener animationListener = new WeakAnimationListener(this);
    public long requestStartTime;
    public String requestUrl;
    public int requestMethod;
    public String outputPath;

    public Ajx3PagProperty(@NonNull Ajx3Pag view, @NonNull IAjxContext ajxContext) {
        super(view, ajxContext);
        this.mView.setDrawingCacheEnabled(true);
    }

    public final void cancelPlayback() {
        this.paused = false;
        this.userPaused = false;
        this.mView.cancelAnimation();
    }

    public final void applyLoop(Object value) {
        if (!(value instanceof String)) {
            return;
        }
        boolean loop = Boolean.parseBoolean((String) value);
        if (loop) {
            this.mView.setRepeatCount(-1);
        }
    }

    public final void pausePlayback() {
        this.paused = true;
        this.userPaused = true;
        this.mView.pauseAnimation();
    }

    public final void startPlayback() {
        if (this.mView.isPlaying()) {
            return;
        }
        this.paused = false;
        this.userPaused = false;
        this.mView.setCurrentFrame(0);
        this.mView.play();
    }

    public final void resumePlayback() {
        if (this.mView.isPlaying()) {
            return;
        }
        this.paused = false;
        this.userPaused = false;
        this.mView.resumeAnimation();
    }

    public final void loadFromData(Object value) {
        if (!(value instanceof String)) {
            return;
        }
        String data = (String) value;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            String path = json.optString("filePath", "");
            if (TextUtils.isEmpty(path)) {
                return;
            }
            this.loadAssetPag(path);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    public final void applyRenderScale(Object value) {
        if (!(value instanceof String)) {
            return;
        }
        String renderScale = (String) value;
        if (TextUtils.isEmpty(renderScale)) {
            return;
        }
        float scale = 0.5f;
        try {
            scale = Float.parseFloat(renderScale);
        } catch (NumberFormatException e) {
            // ignored
        }
        this.mView.setRenderScale(scale);
    }

    public final void applySrc(@Nullable Object value) {
        if (!(value instanceof String)) {
            this.reportError("1", "PAG url 非字符串");
            return;
        }
        String url = (String) value;
        if (TextUtils.isEmpty(url)) {
            this.reportError("1", "PAG url 为空");
            return;
        }
        if (TextUtils.equals(this.lastSrc, url)) {
            return;
        }
        this.lastSrc = url;
        String md5 = MD5Util.getStringMD5(url);
        File dir = new File(PAG_CACHE_DIR, md5);
        if (url.startsWith("path://")) {
            this.loadFromBundle(url);
        } else if (!this.tryLoadCachedFile(dir)) {
            this.downloadPag(url, md5);
        }
    }

    public final boolean tryLoadCachedFile(@NonNull File dir) {
        if (!dir.exists()) {
            return false;
        }
        File pagFile = this.findPagFile(dir.getAbsolutePath());
        if (pagFile == null) {
            return false;
        }
        this.loadPagFile(pagFile.getAbsolutePath());
        return true;
    }

    public final void reportError(String status, String message) {
        this.sendAjxEvent("onError", "pagState", status);
        if (!TextUtils.isEmpty(message)) {
            Analytics.logEvent("native", "pagAnimationSate", message);
        }
    }

    public final void sendAjxEvent(String eventName, String key, String value) {
        if (TextUtils.isEmpty(eventName)) {
            eventName = "";
        }
        EventInfo.Builder eventInfo = new EventInfo.Builder().setEventName(eventName).setNodeId(this.mAjxContext.getDomTree().getNodeId(this.mView));
        if (!TextUtils.isEmpty(key)) {
            eventInfo.addContent(key, value);
        }
        this.mAjxContext.invokeJsEvent(eventInfo.build());
    }

    public final void attachAnimationListener() {
        if (this.listenerAttached) {
            return;
        }
        this.listenerAttached = true;
        this.mView.addListener(this.animationListener);
    }

    public final String encodeUrl(String url) {
        if (url.startsWith("\uFEFF")) {
            url = url.substring(1);
        }
        return Ajx3PagProperty.encodeNonAscii(url);
    }

    public static String encodeNonAscii(String str) {
        StringBuilder retUrl = new StringBuilder();
        for (int i = 0; i < str.length(); ++i) {
            char ch = str.charAt(i);
            if (ch < '\u0000' || ch > '\u00ff') {
                byte[] b = {};
                try {
                    b = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    Logger2.logException(e);
                }
                for (byte byteArr : b) {
                    int k = byteArr;
                    if (k < 0) {
                        k += 256;
                    }
                    retUrl.append("%");
                    retUrl.append(Integer.toHexString(k).toUpperCase());
                }
                continue;
            }
            retUrl.append(ch);
        }
        return retUrl.toString();
    }

    @Nullable
    public final File findPagFile(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (!file.isDirectory()) {
                if (file.getAbsolutePath().toLowerCase().endsWith(".pag")
                        && !file.getName().toLowerCase().startsWith(".")) {
                    return file;
                }
                continue;
            }
            File pagFile = this.findPagFile(file.getAbsolutePath());
            if (pagFile != null) {
                return pagFile;
            }
        }
        return null;
    }

    public final void loadFromBundle(String url) {
        int i = 7;
        int j = url.length();
        if (j < i) {
            this.reportError("1", "PAG url 长度小于" + i);
            return;
        }
        String substring = url.substring(i);
        String bundleName = AjxFileInfo.getBundleName(substring);
        if (TextUtils.isEmpty(bundleName)) {
            this.reportError("1", String.format("PAG url = %s, url不包含bundleName", new Object[]{url}));
            return;
        }
        int latestPatchIndex = AjxFileInfo.getLatestPatchIndex(bundleName);
        try {
            byte[] fileData = AjxFileInfo.getFileDataByPath(substring, latestPatchIndex);
            this.loadPagBytes(fileData);
        } catch (Throwable e) {
            this.reportError("2", "引擎读取PAG动画data异常");
        }

    }

    public final void loadAssetPag(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            String url = "assets://pag" + path;
            if (!path.startsWith(File.separator)) {
                url = "assets://pag" + File.separator + path;
            }
            this.mView.setPath(url);
            this.mView.setCurrentFrame(0);
        } catch (Exception e) {
            Logger2.logDebug("Ajx3PagProperty", e.getMessage());
        }
    }

    public final void loadPagFile(String path) {
        if (TextUtils.isEmpty(path)) {
            this.reportError("2", "加载PAG文件路径为空");
            return;
        }
        boolean success = this.mView.setPath(path);
        if (!success) {
            this.reportError("2", "加载PAG文件异常");
            return;
        }
        this.mView.setCurrentFrame(0);
        this.notifyLoadFinish();
    }

    public final void loadPagBytes(byte[] data) {
        if (data == null) {
            this.reportError("2", "加载PAG二进制数据为空");
            return;
        }
        PAGFile pagFile = PAGFile.Load(data);
        if (pagFile == null) {
            this.reportError("2", "加载PAG二进制数据异常");
            return;
        }
        this.mView.setComposition(pagFile);
        this.mView.setCurrentFrame(0);
        this.notifyLoadFinish();
    }

    public final void downloadPag(String url, String md5) {
        String outputPath = UrlBuilder.join(PAG_CACHE_DIR + "/", "/" + md5 + SOURCE_PAG_SUFFIX);
        DownloadRequest request = new DownloadRequest(outputPath);
        request.setUrl(encodeUrl(url));
        requestStartTime = System.currentTimeMillis();
        requestUrl = request.getUrl();
        requestMethod = request.getMethod();
        this.outputPath = request.getOutputPath();
        HttpService.getInstance().download(request, new DownloadCallback() {
            @Override
            public void onStart(long playTime, Map<String, List<String>> headers, int errorCode) {
            }

            @Override
            public void onError(int errorCode, int statusCode) {
                DownloadStatsReporter.getInstance().recordDownload("", requestUrl, requestMethod, requestStartTime, statusCode, "");
                Ajx3PagProperty.this.reportError("3", String.format("网络下载PAG动画失败, errorCode = %s, statusCode = %s", errorCode, statusCode));
            }

            @Override
            public void onFinish(HttpResponse response) {
                DownloadStatsReporter.getInstance().recordDownload("", response.getRequest().getUrl(), response.getRequest().getMethod(), requestStartTime, response.getStatusCode(), Ajx3PagProperty.this.outputPath);
                File downloadFile = new File(Ajx3PagProperty.getCacheDir() + File.separator + md5 + Ajx3PagProperty.getSourceFileSuffix());
                if (!downloadFile.exists()) {
                    Ajx3PagProperty.this.reportError("2", "网络下载PAG动画成功, 文件发生异常");
                    return;
                }
                Ajx3PagProperty.this.loadPagFile(downloadFile.getAbsolutePath());
            }

            @Override
            public void onProgressUpdate(long current, long total) {
            }
        });
    }

    public final void notifyLoadFinish() {
        this.sendAjxEvent("loadFinish", (String) null, (String) null);
    }

    public void onPageDestroy() {
        this.userPaused = false;
        this.paused = false;
        this.mView.cancelAnimation();
        this.mView.setCurrentFrame(0);
        this.mView.removeListener(this.animationListener);
        this.listenerAttached = false;
    }

    @Override
    public void updateAttribute(String name, Object value) {
        switch(name) {
            case "cancel":
                this.cancelPlayback();
                break;
            case "loop":
                this.applyLoop(value);
                break;
            case "pause":
                this.pausePlayback();
                break;
            case "play":
                this.startPlayback();
                break;
            case "resume":
                this.resumePlayback();
                break;
            case "animation":
                this.attachAnimationListener();
                break;
            case "data":
                this.loadFromData(value);
                break;
            case "src":
                this.applySrc(value);
                break;
            case "renderScale":
                this.applyRenderScale(value);
                break;
            case "onError":
                this.handleOnError(value);
                break;
            case "loadFinish":
                this.handleLoadFinish(value);
                break;
            case "default":
                this.handleDefault();
                break;
            default:
                super.updateAttribute(name, value);
        }

    }

    public final void handleDefault() {
    }

    public final void handleLoadFinish(Object value) {
    }

    public final void handleOnError(Object value) {
    }

    public static void sendEventFromListener(Ajx3PagProperty pagMapView, String name, String key, String value) {
        pagMapView.sendAjxEvent(name, key, value);
    }

    public static long getRequestStartTime(Ajx3PagProperty pagMapView) {
        return pagMapView.requestStartTime;
    }

    public static String getRequestUrl(Ajx3PagProperty pagMapView) {
        return pagMapView.requestUrl;
    }

    public static int getRequestMethod(Ajx3PagProperty pagMapView) {
        return pagMapView.requestMethod;
    }

    public static String getOutputPath(Ajx3PagProperty pagMapView) {
        return pagMapView.outputPath;
    }

    public static boolean isPaused(Ajx3PagProperty pagMapView) {
        return pagMapView.paused;
    }

    public static String getCacheDir() {
        return PAG_CACHE_DIR;
    }

    public static String getSourceFileSuffix() {
        return SOURCE_PAG_SUFFIX;
    }

    public static void loadDownloadedFile(Ajx3PagProperty pagMapView, String absolutePath) {
        pagMapView.loadPagFile(absolutePath);
    }

    public static void reportDownloadError(Ajx3PagProperty pagMapView, String errCode, String errMsg) {
        pagMapView.reportError(errCode, errMsg);
    }

    public static class WeakAnimationListener implements PAGImageView.PAGImageViewListener {
        
        public final WeakReference<Ajx3PagProperty> owner;

        public WeakAnimationListener(Ajx3PagProperty owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void onAnimationStart(PAGImageView view) {
        }

        @Override
        public void onAnimationEnd(PAGImageView view) {
            Ajx3PagProperty pagMapView = this.owner.get();
            if (pagMapView == null) {
                return;
            }
            if (Ajx3PagProperty.isPaused(pagMapView)) {
                return;
            }
            Ajx3PagProperty.sendEventFromListener(pagMapView, "animation", "state", "pagEnd");
        }

        @Override
        public void onAnimationCancel(PAGImageView view) {
        }

        @Override
        public void onAnimationRepeat(PAGImageView view) {
        }

        @Override
        public void onAnimationUpdate(PAGImageView view) {
        }
    }
}
