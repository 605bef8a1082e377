// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): what the engine
// asks the host for (loaders, caches, settings) and tells it (pages, layers, errors, timings).
package com.autonavi.minimap.ajx3.sdk;

import android.view.View;

import com.autonavi.minimap.ajx3.bean.TimeLineData;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.loader.AjxLoadExecutor;
import com.autonavi.minimap.ajx3.loader.action.AjxHttpLoadAction;
import com.autonavi.minimap.ajx3.loader.picasso.Cache;
import com.autonavi.minimap.ajx3.loader.picasso.Downloader;
import com.autonavi.minimap.ajx3.loader.picasso.RequestHandler;

import org.json.JSONObject;

import java.util.List;

import unnamed.SpWrapperFactory;

public interface IAjxDelegateListener {
    AjxHttpLoadAction getAjxHttpLoadAction();

    Cache getAjxImageCache();

    AjxLoadExecutor getAjxImageLoadExecutor();

    String getCloudConfig(String key);

    String getModuleClassName(String flag);

    Downloader getPicassoImageDownloader();

    String getPreLoadJs();

    List<RequestHandler> getRequestHandlers();

    SpWrapperFactory getSpWrapperFactory();

    String getTraceIdSeed();

    boolean hasModuleRegistered(String flag, Class cls);

    void onAddAjx3ViewLayer(String path, String viewType, Object obj, long extra);

    void onAjxContextCreate(IAjxContext context);

    void onAjxFileOpenFailed(int errorCode, String errorMsg);

    void onAjxFileReadFailed(String file, String errorMsg);

    void onEngineInitialized(int initType);

    void onJsPrint(String level, String printContent, String printFunName);

    void onJsServiceOpenPage(int sessionName, String path, String introjsonstr, Object enterAnimation,
                             String onChangeMap, String exitAnimation, String userName, String appFrom,
                             long waitShowSplashMillis);

    void onRemoveAjx3ViewLayer(String viewType);

    void onRuntimeException(IAjxContext context, int errorCode, String errorMsg, String filename);

    void trackScrollStopMoving(View view);

    void trackViewOnClick(View view);

    void actionLogV2(String actionType, String logJson, JSONObject publicParams);

    void fullEventDispatch(IAjxContext context, String eventName);

    void modulesCall(IAjxContext ajxContext, String actionId, int module, String callbackId,
                     String paramJson, Object... params);

    void onRelease(TimeLineData timeLineData);
}
