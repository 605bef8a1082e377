/*
 * Starts the script engine once, picks its resource directory, and buffers work that must wait for
 * the engine. chooseAjxDirectory compares the assets folder ajx_file_current with a saved map from
 * patch version to directory name, falling back to ajx_file_base. initialize uses that choice to
 * build the engine's file info and starts the SDK with the shared delegate listener. It then
 * registers views, fonts, image loaders and schedulers. When the engine reports ready, that
 * listener calls runPendingTasks, which runs tasks queued by addPendingTask, and deliverOpenPage
 * holds the latest page request until setReadyListener supplies a handler.
 */
package unnamed;

import android.content.Context;
import android.support.ajx3.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.debug.AjxDebugConstant;
import com.autonavi.minimap.ajx3.scheduler.Schedulers;
import com.autonavi.minimap.ajx3.sdk.AjxDelegate;
import com.autonavi.minimap.ajx3.sdk.IAjxDelegateListener;
import com.autonavi.minimap.ajx3.util.LogHelper;
import com.autonavi.minimap.ajx3.widget.AjxViewSizeProvider;
import com.autonavi.minimap.ajx3.widget.view.timepicker.TimePickerView;
import com.valdevia.ajx3.customqr.CustomQRView;
import com.valdevia.ajx3.facescan.Ajx3FaceScanView;
import com.valdevia.ajx3.ocr.Ajx3OcrScanView;
import com.valdevia.ajx3.views.Ajx3Barchart;
import com.valdevia.ajx3.views.Ajx3BubbleView;
import com.valdevia.ajx3.views.Ajx3CircleChart;
import com.valdevia.ajx3.views.Ajx3CustomTrafficProgressView;
import com.valdevia.ajx3.views.Ajx3DriverWayView;
import com.valdevia.ajx3.views.Ajx3LineChart;
import com.valdevia.ajx3.views.Ajx3LoadingView;
import com.valdevia.ajx3.views.Ajx3Lottie;
import com.valdevia.ajx3.views.Ajx3MultiQrScan;
import com.valdevia.ajx3.views.Ajx3NavBar;
import com.valdevia.ajx3.views.Ajx3NextTurnTipView;
import com.valdevia.ajx3.views.Ajx3OfflineLabel;
import com.valdevia.ajx3.views.Ajx3Pag;
import com.valdevia.ajx3.views.Ajx3RatingBar;
import com.valdevia.ajx3.views.Ajx3SafeWebView;
import com.valdevia.ajx3.views.Ajx3SmapBubbleView;
import com.valdevia.ajx3.views.Ajx3SpeedView;
import com.valdevia.ajx3.views.Ajx3Svg;
import com.valdevia.ajx3.views.Ajx3Switch;
import com.valdevia.ajx3.views.Ajx3SwitchX;
import com.valdevia.ajx3.views.Ajx3WaveView;
import com.valdevia.ajx3.views.Ajx3WebView;
import com.valdevia.ajx3.views.Ajx3ZoomInIntersectionView;
import com.valdevia.ajx3.views.AjxPhoto;
import com.valdevia.ajx3.views.AjxSMapView;
import com.valdevia.ajx3.views.AjxScaleImg;
import com.valdevia.ajx3.views.WalkNextTurnTipView;
import com.valdevia.ajx3.views.videorecord.Ajx3VideoRecordView;
import com.valdevia.global.AMapAppGlobal;
import com.google.zxing.ajx3.AjxCameraManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ajx 引擎初始化与资源目录选择工具。
 *
 * <p>负责 AJX 引擎初始化、版本目录选择（base/current），
 * 以及处理器未设置期间的页面打开请求与引擎初始化完成前的任务缓冲。</p>
 */
public class AjxInitializer {
    /** 版本→目录映射的 prefs key */
    static final String BD_VERSION_TO_AJX_DIRECTORY = "BD_VERSION_TO_AJX_DIRECTORY";

    /** 页面打开请求数据类 */
    public static class PageOpenRequest {
        public String path;
        public String name;
        public Object data;
        public String source;
        public String tag;
        public String extraKey;
        public String extraValue;

        public PageOpenRequest(int type, String path, String name, Object data,
                               String source, String tag, String extraKey, String extraValue, long transitionDurationMs) {
            this.path = path;
            this.name = name;
            this.data = data;
            this.source = source;
            this.tag = tag;
            this.extraKey = extraKey;
            this.extraValue = extraValue;
        }
    }

    /** 页面打开请求处理器 */
    public interface PageOpenHandler {
        /**
         * Receives each request directly from deliverOpenPage, or once the request that was stored
         * before the handler was set.
         */
        void onRequest(@androidx.annotation.NonNull PageOpenRequest request);
    }

    /** 引擎初始化完成后执行的任务 */
    public interface PendingTask {
        /** 引擎初始化完成后执行此任务 */
        void onFlush();
    }

    /** 是否为当前版本新写入了 current 目录映射 */
    public static boolean currentDirUsed;

    /** current 目录缺失时是否清空了版本目录映射 */
    public static boolean versionDirReset;

    /** initDone：原子布尔，pending 任务已执行（引擎初始化完成）标志 */
    public static volatile AtomicBoolean initDone = new AtomicBoolean(false);

    /** 引擎初始化完成前缓存的任务列表 */
    public static volatile List<PendingTask> pendingTasks = new ArrayList<>();

    /** 防止重复初始化 */
    public static volatile boolean initialized = false;

    /** 引擎就绪标志 */
    public static boolean engineReady;

    /** 页面打开请求处理器 */
    public static PageOpenHandler readyListener;

    /** pending 的页面打开请求（处理器未设置时暂存） */
    public static PageOpenRequest pendingRequest;

    /** AJX 引擎委托监听器 */
    public static final IAjxDelegateListener delegateListener =
            new AjxDelegateListenerImpl();

    /** 空实现 */
    public static void onStop() {
    }

    /** 空实现 */
    public static void onStart() {
    }

    /** 将页面打开请求分发到处理器 */
    public static void dispatchOpenPage(PageOpenRequest request) {
        // Same as deliverOpenPage; the delegate listener uses it when start-up optimisation is on.
        deliverOpenPage(request);
    }

    /** 执行所有 pending 任务 */
    public static void runPendingTasks() {
        // Called from the delegate listener's onEngineInitialized.
        drainPendingTasks();
    }

    /** 获取初始化状态 */
    public static boolean isInitDone() {
        // True from the first runPendingTasks call onward; nothing in this class resets it.
        return initDone.get();
    }

    /**
     * 解析当前版本对应的 current 目录路径。
     * 从版本映射 JSON 中提取当前版本的 AJX 目录名，返回 assets 路径。
     */
    public static String resolveCurrentDirPath(String versionMapJson) {
        // Returns null for empty input, for unparsable JSON, or when the current patch version has
        // no entry. Example: for map {"V":"D"} and patch version V the result is
        // "ajx_file_current/D"; for any other version it is null.
        if (TextUtils.isEmpty(versionMapJson)) {
            return null;
        }
        try {
            JSONObject map = new JSONObject(versionMapJson);
            String version = TinkerPatchUtil.getPatchVersion();
            String dirName = map.optString(version);
            if (TextUtils.isEmpty(dirName)) {
                return null;
            }
            return "ajx_file_current/" + dirName;
        } catch (JSONException e) {
            Logger2.logException(e);
            return null;
        }
    }

    /**
     * 选择 AJX 资源目录。
     * - assets 中 current 目录为空 → base，并清空已有的版本映射
     * - current 目录只有一项且版本已匹配 → current
     * - current 目录只有一项但版本未匹配 → 写入映射后使用 current
     * - 其他情况 → base
     */
    public static String chooseAjxDirectory(Context context) {
        // Collects the saved map's non-empty keys and values. A parse error is logged and leaves
        // the lists as filled so far. The lists only decide whether there is a mapping to clear.
        PrefsStore editor = new PrefsStore(PrefsStore.PrefFile.NativeTinkerUpdate);
        String mapJson = editor.getString(BD_VERSION_TO_AJX_DIRECTORY, "");
        List<String> dirNames = new ArrayList<>();
        List<String> versionKeys = new ArrayList<>();
        if (!TextUtils.isEmpty(mapJson)) {
            try {
                JSONObject map = new JSONObject(mapJson);
                JSONArray keys = map.names();
                if (keys != null) {
                    for (int i = 0; i < keys.length(); i++) {
                        String key = keys.getString(i);
                        String dirName = map.getString(key);
                        if (!TextUtils.isEmpty(dirName)) {
                            dirNames.add(dirName);
                        }
                        if (!TextUtils.isEmpty(key)) {
                            versionKeys.add(key);
                        }
                    }
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }

        String currentPath;
        try {
            currentPath = "ajx_file_current";
            // Lists the entry names under this assets path; a null or empty result means nothing
            // is packaged there.
            String[] currentFiles = context.getAssets().list(currentPath);
            if (currentFiles == null || currentFiles.length == 0) {
                // current 目录不存在 → 使用 base
                if (!dirNames.isEmpty() || !versionKeys.isEmpty()) {
                    versionDirReset = true;
                    editor.putEncryptedString(BD_VERSION_TO_AJX_DIRECTORY, "");
                }
                currentDirUsed = false;
                return "ajx_file_base";
            }

            // 仅在 current 目录下只有一项时使用它
            if (currentFiles.length == 1) {
                String savedCurrentDir = resolveCurrentDirPath(mapJson);
                // Empty means the saved map has no entry for this patch version. Example: map
                // {"V1":"D"}, version V2 and asset entry "E" make the map {"V1":"D","V2":"E"}.
                // currentDirUsed becomes true and the path is "ajx_file_current/E".
                if (TextUtils.isEmpty(savedCurrentDir)) {
                    // 版本未匹配，重新写入映射
                    currentDirUsed = true;
                    JSONObject map = new JSONObject();
                    if (!TextUtils.isEmpty(mapJson)) {
                        map = new JSONObject(mapJson);
                    }
                    String version = TinkerPatchUtil.getPatchVersion();
                    // Entries for other versions are kept; put replaces only this version's entry.
                    map.put(version, currentFiles[0]);
                    editor.putEncryptedString(BD_VERSION_TO_AJX_DIRECTORY, map.toString());
                    return "ajx_file_current/" + currentFiles[0];
                } else {
                    currentDirUsed = false;
                    // The name comes from the asset listing, not the saved map, so a mapped name
                    // that differs from the packaged one does not change the result.
                    return "ajx_file_current/" + currentFiles[0];
                }
            }
        } catch (IOException | JSONException e) {
            // A listing or JSON error ends on base, with the flags left as already set.
            Logger2.logException(e);
        }
        return "ajx_file_base";
    }

    /**
     * 初始化 AJX 引擎（只执行一次）。
     */
    public static synchronized void initialize(Context context) {
        // The method is synchronized, so a concurrent caller waits and then returns here. The flag
        // is set only on the last line, so a call that throws part way leaves it false and a later
        // call runs the whole sequence again.
        if (initialized) {
            return;
        }

        // Initialised first, because the SaaS branch and the steps below read directories from the
        // bundle manager.
        BundleUpdateManager.getInstance().init(context);
        Context appContext = context.getApplicationContext();

        boolean isDebug = AjxDebugHelper.isAjx3DebuggerEnabled();
        AjxFileInfo.isDebug = isDebug;
        String currentDirPath;
        if (AccessibilityUtil.isSaasMode()) {
            // In SaaS mode, a switch value of 1 at index 4 takes the bundle manager's base bundle
            // directory instead of the assets choice.
            if (AjxPrefs.getSwitchValue(4, context) == 1) {
                currentDirPath = BundleUpdateManager.getInstance().getBaseBundleDir();
            } else {
                currentDirPath = chooseAjxDirectory(appContext);
            }
        } else {
            currentDirPath = chooseAjxDirectory(appContext);
        }

        // Only a current assets directory is pushed to the bundle manager as its base dir;
        // choosing base leaves it unchanged.
        if (currentDirPath.contains("ajx_file_current")) {
            BundleUpdateManager.getInstance().setBaseDir(currentDirPath);
        }

        AjxDebugConstant.UIAUTOMATOR_ALLOWED = false;
        if (isDebug) {
            LogHelper.init(true, appContext);
        }

        // Read after setBaseDir, so both paths reflect the directory chosen above.
        String engineBaseDir = BundleUpdateManager.getInstance().resolveEngineBaseDir();
        String patchJson = BundleUpdateManager.getInstance().getDiffDirPath();

        if (CloudConfig.isPatchInfoCheckNeeded()) {
            FileUtils2.reportAjxUpdate(patchJson, engineBaseDir);
        }

        // The file info, stats start and start time are all prepared before the SDK init call,
        // which takes the file info and the listener.
        AjxFileInfo fileInfo = new AjxFileInfo(currentDirPath, patchJson, engineBaseDir);

        DownloadStatsReporter.getInstance().onEngineInitStart();

        // 记录 AJX 引擎启动时间
        PageTimer.getInstance().setAjxEngineStart(System.currentTimeMillis());

        // 初始化 AJX SDK
        AjxDelegate.getInstance().init(context, fileInfo, delegateListener);
        // Everything from here registers on the Ajx instance after the SDK has been initialised.
        AppInfo.setAjxPaths(patchJson, engineBaseDir);

        if (!AjxDebugHelper.isReadFromSource()) {
            AjxFileInfo.debugSetReadSource(false);
        }

        // 注册 AJX 自定义视图
        Ajx.getInstance().registerView("datepicker", TimePickerView.class);
        // Each call pairs a view name with the native class that implements it.
        Ajx.getInstance().registerView("circlechart", Ajx3CircleChart.class);
        Ajx.getInstance().registerView("linechart", Ajx3LineChart.class);
        Ajx.getInstance().registerView("switch", Ajx3Switch.class);
        Ajx.getInstance().registerView("switchx", Ajx3SwitchX.class);
        Ajx.getInstance().registerView("loading", Ajx3LoadingView.class);
        Ajx.getInstance().registerView("navbar", Ajx3NavBar.class);
        Ajx.getInstance().registerView("bubbleview", Ajx3BubbleView.class);
        Ajx.getInstance().registerView("waveview", Ajx3WaveView.class);
        Ajx.getInstance().registerView("offlinelabel", Ajx3OfflineLabel.class);
        Ajx.getInstance().registerView("rating", Ajx3RatingBar.class);
        Ajx.getInstance().registerView("barchart", Ajx3Barchart.class);
        Ajx.getInstance().registerView("lottie", Ajx3Lottie.class);
        Ajx.getInstance().registerView("pag", Ajx3Pag.class);
        Ajx.getInstance().registerView("facescan", Ajx3FaceScanView.class);// 拍脸识别
        Ajx.getInstance().registerView("ocrscan", Ajx3OcrScanView.class);// OCR 识别
        Ajx.getInstance().registerView("recordvideo", Ajx3VideoRecordView.class); // 视频录制
        Ajx.getInstance().registerView("scan", CustomQRView.class);//扫描
        Ajx.getInstance().registerView("photo", AjxPhoto.class);
        Ajx.getInstance().registerView("scaleimg", AjxScaleImg.class);
        Ajx.getInstance().registerView("smapview", AjxSMapView.class);
        //导航相关
        Ajx.getInstance().registerView("navispeed", Ajx3SpeedView.class);
        Ajx.getInstance().registerView("navitrafficprogress", Ajx3CustomTrafficProgressView.class);
        Ajx.getInstance().registerView("navidriveway", Ajx3DriverWayView.class);
        Ajx.getInstance().registerView("crossindicateimg", Ajx3ZoomInIntersectionView.class);
        Ajx.getInstance().registerView("naviturnimage", Ajx3NextTurnTipView.class);
        Ajx.getInstance().registerView("walknaviturnimage", WalkNextTurnTipView.class);
        Ajx.getInstance().registerView("svg", Ajx3Svg.class);
        Ajx.getInstance().registerView("smapbubbleview", Ajx3SmapBubbleView.class);

        Ajx.getInstance().registerView("multiqrscan", Ajx3MultiQrScan.class);//多二维码扫描

        Ajx.getInstance().registerView("safewebview", Ajx3SafeWebView.class);
        Ajx.getInstance().registerView("miniwebview", Ajx3WebView.class);//小程序WebView

        // 注册自定义字体
        Ajx.getInstance().registerCustomTypeface("yyNumber_Regular", "font/yyNumber_Regular-Regular.otf");
        // Each call pairs a font name with its asset file path.
        Ajx.getInstance().registerCustomTypeface("AlibabaSans102-Bd", "font/AlibabaSans102-Bd.otf");
        Ajx.getInstance().registerCustomTypeface("AlibabaSans102-Md", "font/AlibabaSans102-Md.otf");
        Ajx.getInstance().registerCustomTypeface("AlibabaSans102-Rg", "font/AlibabaSans102-Rg.otf");

        CloudConfigFontManager.getInstance().init();

        AjxViewSizeProvider.register(new ViewSizeProviderImpl(context));

        Ajx.getInstance().setEagleEyeEnable(false);
        Ajx.getInstance().setPerformanceLogEnabled(false);

        ModuleMessageBridge.getInstance().init();
        ModuleMessageBridge.getInstance().setMessageInterface(Ajx.getInstance().getAjx3ModuleMessageInterfaceInstance());

        AjxCameraManager.init(context);

        Ajx.getInstance().registerActionListener(new AjxActionDispatcher());

        /** 内置ImageLoader */
        HttpImageLoader ajx3ImageLoader = new HttpImageLoader(
                AMapAppGlobal.getApplication().getApplicationContext());
        // One loader instance serves both schemes.
        Ajx.getInstance().registerImageLoader("im_http", ajx3ImageLoader);
        Ajx.getInstance().registerImageLoader("im_https", ajx3ImageLoader);

        // 初始化线程调度器
        Schedulers.init(new AppSchedulerProvider());

        // Set last, which the early return at the top depends on.
        initialized = true;
    }

    /** 标记初始化完成并排空 pending 任务 */
    public static void drainPendingTasks() {
        // Set before the lock is taken, so isInitDone can read true while queued tasks are still
        // running.
        initDone.set(true);
        synchronized (pendingTasks) {
            // Tasks run in insertion order on the calling thread while the list's lock is held, so
            // a concurrent addPendingTask waits until the list is cleared.
            for (PendingTask task : pendingTasks) {
                task.onFlush();
            }
            pendingTasks.clear();
        }
    }

    /** 判断引擎是否就绪 */
    public static boolean isEngineReady() {
        // Changed only through setEngineReady; nothing in this class sets it.
        return engineReady;
    }

    /** 设置引擎就绪标志 */
    public static void setEngineReady(boolean ready) {
        engineReady = ready;
    }

    /**
     * 设置页面打开请求处理器。
     * 如有 pending 请求立即交给它处理。
     */
    public static void setReadyListener(PageOpenHandler listener) {
        // A request stored while no handler was set is handed over once, then dropped.
        readyListener = listener;
        if (pendingRequest != null) {
            listener.onRequest(pendingRequest);
            pendingRequest = null;
        }
    }

    /**
     * 分发页面打开请求；处理器未设置时暂存请求。
     */
    public static void deliverOpenPage(@NonNull PageOpenRequest request) {
        if (readyListener != null) {
            readyListener.onRequest(request);
        } else {
            // Only one request is kept; a second request before a handler exists replaces the
            // first.
            pendingRequest = request;
        }
    }

    /** 添加 pending 任务（重复任务忽略） */
    public static void addPendingTask(PendingTask task) {
        if (task == null) {
            return;
        }
        synchronized (pendingTasks) {
            // contains uses equals, so a task equal to one already queued is ignored; null tasks
            // were already rejected above.
            if (pendingTasks.contains(task)) {
                return;
            }
            pendingTasks.add(task);
        }
    }

    /** 判断是否为当前版本新写入了 current 目录映射 */
    public static boolean isCurrentDirUsed() {
        return currentDirUsed;
    }

    /** 判断版本目录映射是否被清空 */
    public static boolean isVersionDirReset() {
        return versionDirReset;
    }

    /**
     * 重新选择 AJX 资源目录，选中 current 目录时更新基础目录。
     */
    public static void updateCurrentDirectory(Context context) {
        // Runs the same selection as initialize, so it can also rewrite the saved map and both
        // flags.
        String currentDirPath = chooseAjxDirectory(context);
        if (currentDirPath.contains("ajx_file_current")) {
            BundleUpdateManager.getInstance().setBaseDir(currentDirPath);
        }
    }
}
