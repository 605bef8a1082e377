/*
 * Acts as the native side of the script engine's delegate: it hands the engine shared loaders,
 * caches and configuration, and reacts to the engine's callbacks. Script-requested view layers are
 * kept in viewLayers, keyed by view type, and attached to the current page. They leave that map
 * through onRemoveAjx3ViewLayer or through a ViewBackCallback that shares the map. File and
 * runtime errors are tracked as events in normal builds and shown as script errors when the
 * debugger is on. Engine start-up completion flushes the initializer's queued tasks, and page-open
 * requests may be routed through the initializer's dispatcher.
 */
package unnamed;

import android.support.ajx3.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.autonavi.common.imageloader.ImageLoader;
import com.autonavi.jni.ajx3.log.LogManager;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.bean.TimeLineData;
import com.autonavi.minimap.ajx3.context.AjxServiceContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.loader.AjxLoadExecutor;
import com.autonavi.minimap.ajx3.loader.action.AjxHttpLoadAction;
import com.autonavi.minimap.ajx3.loader.picasso.Cache;
import com.autonavi.minimap.ajx3.loader.picasso.Downloader;
import com.autonavi.minimap.ajx3.loader.picasso.RequestHandler;
import com.autonavi.minimap.ajx3.sdk.IAjxDelegateListener;
import com.valdevia.ajx3.modules.ModuleLog;
import com.valdevia.ajx3.utils.ModuleWhiteList;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ajx3 委托监听器实现。
 *
 * <p>处理引擎回调：图层视图的添加与移除、页面打开、文件与运行时错误上报等。</p>
 */
public class AjxDelegateListenerImpl implements IAjxDelegateListener {

    /**
     * Live layers by view type. There is at most one per type, because onAddAjx3ViewLayer returns
     * early for a type already present. ViewBackCallback also removes entries from this map.
     */
    public final HashMap<String, AjxViewLayer> viewLayers = new HashMap<>();

    /**
     * Page recorded by the latest legacy-mode onAddAjx3ViewLayer call. onRemoveAjx3ViewLayer
     * detaches layers from this page, not from the page each layer was first added to.
     */
    public Page2 currentContainer = null;

    public final AjxImageExecutor imageLoadExecutor = new AjxImageExecutor();

    /**
     * Built on the same executor that getAjxImageLoadExecutor returns, so HTTP and image loads
     * share it.
     */
    public final AjxHttpLoader httpLoadAction =
            new AjxHttpLoader(imageLoadExecutor);

    @Override
    public AjxHttpLoadAction getAjxHttpLoadAction() {
        return httpLoadAction;
    }

    @Override
    public Cache getAjxImageCache() {
        // A new adapter is made on every call, each wrapping the application image loader's memory
        // cache.
        return new ImageCacheAdapter(ImageLoader.with(AMapAppGlobal.getApplication()).getMemoryCache());
    }

    @Override
    public AjxLoadExecutor getAjxImageLoadExecutor() {
        return imageLoadExecutor;
    }

    @Override
    public String getCloudConfig(String key) {
        // Returns "" both when nothing is stored and when the text does not parse. For a parsed
        // object, optString also gives "" for a missing key, so callers cannot tell these cases
        // apart. Example: with {"a":"1"} stored, key "a" gives "1" and key "b" gives "".
        String configString = CloudConfig.getNativeCloudConfig();
        if (TextUtils.isEmpty(configString)) {
            return "";
        }
        try {
            JSONObject nativeCloudConfig = new JSONObject(configString);
            return nativeCloudConfig.optString(key);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return "";
    }

    @Override
    public String getModuleClassName(String flag) {
        return ModuleWhiteList.getClassName(flag);
    }

    @Override
    public Downloader getPicassoImageDownloader() {
        return new AjxImageDownloader();
    }

    @Override
    public String getPreLoadJs() {
        // In SaaS mode this yields null, so no preload script is supplied.
        if (!AccessibilityUtil.isSaasMode()) {
            return AppConstants.PRELOAD_JS;
        }
        return null;
    }

    @Override
    @NonNull
    public List<RequestHandler> getRequestHandlers() {
        return new ArrayList<>();
    }

    @Override
    public SpWrapperFactory getSpWrapperFactory() {
        return new SpWrapperFactoryImpl();
    }

    @Override
    public String getTraceIdSeed() {
        return DeviceInfo.getTraceSeed();
    }

    @Override
    public boolean hasModuleRegistered(String flag, Class cls) {
        return ModuleWhiteList.check(flag, cls);
    }

    @Override
    public void onAddAjx3ViewLayer(String path, String viewType, Object obj, long extra) {
        Page2 page = PageRegistry.getCurrentPage();
        // Acts only when a current page exists and the registry is in legacy mode; otherwise no
        // layer is made.
        if (page != null && PageRegistry.isLegacyMode()) {
            // Recorded before the duplicate check, so a repeated request for an existing type
            // still makes this page the removal target.
            currentContainer = page;
            AjxViewLayer container = viewLayers.get(viewType);
            if (container != null) {
                return;
            }
            AjxViewLayer ajxViewLayerContainer = new AjxViewLayer(page.getContext(),
                    path, viewType, obj);
            // The callback captures this page and view type, so a back press removes exactly this
            // entry from both viewLayers and this page.
            ajxViewLayerContainer.getView().setBackCallBack(new ViewBackCallback(this, viewType, page));
            page.addLayer(ajxViewLayerContainer);
            viewLayers.put(viewType, ajxViewLayerContainer);
        }
    }

    @Override
    public void onAjxContextCreate(IAjxContext context) {
        // Only service contexts get these two modules created up front; getModuleIns is called for
        // its side effect and its results are discarded.
        if (!(context instanceof AjxServiceContext)) {
            return;
        }
        Ajx.getInstance().getModuleIns(context, "ajx.app");
        Ajx.getInstance().getModuleIns(context, "logService");
    }

    @Override
    public void onAjxFileOpenFailed(int errorCode, String errorMsg) {
        if (!AjxDebugHelper.isAjx3DebuggerEnabled()) {
            EventTracker.trackOpenFailed(errorCode);

        } else {
            AjxDebugHelper.showJsError("Error: open ajx error! ",
                    "errorCode = " + errorCode + " , message: " + errorMsg);
        }
    }

    @Override
    public void onAjxFileReadFailed(String file, String errorMsg) {
        // Runs before the debugger branch, so read failures reach the reporter in debug builds
        // too.
        AjxErrorReporter.reportReadFailed(file, errorMsg);
        if (!AjxDebugHelper.isAjx3DebuggerEnabled()) {
            EventTracker.trackReadFailed(file, errorMsg);
            LogManager.jsErrorLog(
                    "Error: load ajx resource error: " + file);
        } else {
            AjxDebugHelper.showJsError("Error: load ajx resource error!",
                    "filename = " + file + " \n " + errorMsg);
        }
    }

    @Override
    public void onEngineInitialized(int initType) {
        DownloadStatsReporter.getInstance().onEngineInitialized(initType);
        // 记录 AJX 引擎结束时间
        PageTimer.getInstance().setAjxEngineEnd(System.currentTimeMillis());
        // AJX 引擎就绪后执行所有 pending 任务
        AjxInitializer.runPendingTasks();
        // Runs after pending tasks are flushed, in SaaS mode, on any open but the first. The
        // constant app config is read from the bundle and decoded with the platform default
        // charset. It is then applied, hotfix is checked, and the product id is restored from the
        // main cache, defaulting to "".
        if (AccessibilityUtil.isSaasMode() && !AjxPrefs.isFirstOpen(AMapAppGlobal.getApplication())) {
            String constAppData = new String(
                    AjxFileInfo.getFileDataByPath("path://ajx_bundle_driver_resource/saas/const/const_app.json"));
            BundleUpdateManager.getInstance().applyConstConfig(
                    constAppData, "onEngineInitialized");
            HotfixHelper.checkHotfix();
            ProductHelper.setProductId(
                    AccessibilityUtil.mainCache.getString(
                            "productId", ""));
        }
    }

    @Override
    public void onJsPrint(String level, String printContent, String printFunName) {
        Analytics.log("native", "jsPrint", printFunName + ": " + printContent);
    }

    @Override
    public void onJsServiceOpenPage(int sessionName, String path, String introjsonstr,
                                    Object enterAnimation, String onChangeMap, String exitAnimation,
                                    String userName, String appFrom, long waitShowSplashMillis) {
        // With start-up optimisation on, the request goes through the initializer, which holds it
        // until a page-open handler is set. Otherwise the page opens at once and its open time is
        // recorded by path.
        if (CloudConfig.isAppStartOptEnabled()) {
            AjxInitializer.dispatchOpenPage(new AjxInitializer.PageOpenRequest(sessionName, path, introjsonstr,
                    enterAnimation, onChangeMap, exitAnimation, userName, appFrom, waitShowSplashMillis));
        } else {
            DownloadStatsReporter.getInstance().onServiceOpenPage();
            PageTimer.getInstance().setServiceOpenPageTime(path, System.currentTimeMillis());
            PageNavigator2.openPage(path, introjsonstr,
                    enterAnimation, onChangeMap, exitAnimation, userName, appFrom);
        }
    }

    @Override
    public void onRemoveAjx3ViewLayer(String viewType) {
        // Removing first means a second call for the same type finds nothing and does nothing.
        AjxViewLayer container = viewLayers.remove(viewType);
        if (container != null) {
            container.destroy();
            if (this.currentContainer != null) {
                this.currentContainer.removeLayer(container);
            }
        }
    }

    @Override
    public void onRuntimeException(IAjxContext context, int errorCode, String errorMsg,
                                   String filename) {
        // The reporter is called even with a null context, but the log module is only consulted
        // when a context exists.
        if (context != null) {
            context.setRuntimeException(filename);
        }

        AjxErrorReporter.reportRuntimeException(errorCode, context, errorMsg, filename);

        if (null == context) {
            return;
        }
        try {
            // Any exception here is swallowed, including a failed cast when the module is not a
            // ModuleLog, so logging cannot disturb error handling.
            ModuleLog logModule = (ModuleLog) Ajx.getInstance().getModuleIns(context,
                    "logService");
            if (logModule == null) {
                return;
            }
            logModule.transJsErrorMsg(errorCode, filename, errorMsg);

        } catch (Exception e) {
            // 日志模块异常不影响主流程，忽略
        }
    }


    @Override
    public void trackScrollStopMoving(View view) {
        AppSession.getInstance().trackScrollStopMoving(view);
    }

    @Override
    public void trackViewOnClick(View view) {
        AppSession.getInstance().trackViewOnClick(view);
    }

    // 以下回调无需处理，保持空实现

    @Override
    public void actionLogV2(String actionType, String logJson, JSONObject publicParams) {
    }

    @Override
    public void fullEventDispatch(IAjxContext context, String eventName) {
    }

    @Override
    public void modulesCall(IAjxContext ajxContext, String actionId, int module, String callbackId,
                            String paramJson, Object... params) {
    }

    @Override
    public void onRelease(TimeLineData timeLineData) {
    }
}
