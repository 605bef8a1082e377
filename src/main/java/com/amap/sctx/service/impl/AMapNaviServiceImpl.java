/*
 * Implements IAMapNaviService by forwarding most calls to the AMapNavi navigation SDK, logging
 * each one under the "sctxNaviApi" tag. The SDK instance is fetched with SCTXConfig's application
 * context on every call. Where a call can throw AMapException, it is caught and logged through
 * SExceptionLog, and the method returns false, null or nothing instead of rethrowing. Custom
 * overlay scenes go to the CustomOverlayManager singleton, and SCTXAMapNaviListener registrations
 * go to NaviServiceManager. destroy tears down AMapNavi and clears the overlay business-type
 * lists.
 */
package com.amap.sctx.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.driver.overlay.CustomOverlayManager;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.driver.overlay.correlation.CustomOverlayBizTypeUtils;
import com.amap.sctx.driver.overlay.correlation.CustomOverlayConstants;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.amap.sctx.service.interfaces.SCTXAMapNaviListener;
import com.cynetia.log.SLog;
import com.cynetia.log.SRLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapNaviServiceImpl implements IAMapNaviService {

    @Override
    public void setApiKey(Context context, String apiKey) {
        String methodName = "setApiKey";
        SLog.i("sctxNaviApi", methodName, "apiKey:" + apiKey);
        // The key is stored in SCTXConfig as well as passed to AMapNavi, so the SDK-wide config
        // and the navigation SDK use the same key.
        SCTXConfig.setSdkKey(apiKey);
        AMapNavi.setApiKey(context, apiKey);
    }

    @Override
    public void stopNavi() {
        String methodName = "stopNavi";
        // An AMapException is only logged, so the caller cannot tell whether navigation was
        // actually stopped.
        try {
            SLog.i("sctxNaviApi", methodName, "");
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).stopNavi();
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public void startSpeak() {
        String methodName = "startSpeak";
        try {
            SLog.i("sctxNaviApi", methodName, "");
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).startSpeak();
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public void stopSpeak() {
        String methodName = "stopSpeak";
        try {
            SLog.i("sctxNaviApi", methodName, "");
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).stopSpeak();
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public String getVersion() {
        // This is a static call that needs no instance and so has no exception handling.
        return AMapNavi.getVersion();
    }

    @Override
    public boolean independentCalculateRoute(final NaviPoi from, NaviPoi to, List<NaviPoi> pois, int strategy, int transportType, AMapNaviIndependentRouteListener callback) {
        String methodName = "independentCalculateRoute";
        // The route result itself arrives later through the callback. The returned boolean is
        // false both when the SDK refuses the request and when AMapException is caught, so callers
        // cannot tell these apart.
        try {
            SLog.i("sctxNaviApi", methodName, "fromPoi:" + from + "|toPoi:" + to + "|wayPoints:" + pois + "|strategy:" + strategy + "|transportType:" + transportType);
            return AMapNavi
                    .getInstance(SCTXConfig.getApplicationContext())
                    .independentCalculateRoute(from, to, pois, strategy, transportType, callback);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
            return false;
        }
    }

    @Override
    public AMapNaviPath getNaviPath() {
        String methodName = "getNaviPath";
        // The path starts as null, so an exception yields null, and callers must check for it.
        AMapNaviPath naviPath = null;
        try {
            SLog.i("sctxNaviApi", methodName, "");
            naviPath = AMapNavi.getInstance(SCTXConfig.getApplicationContext()).getNaviPath();
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
        return naviPath;
    }

    @Override
    public boolean reCalculateRoute(int strategy) {
        String methodName = "reCalculateRoute";
        // This returns false on AMapException, the same value as an SDK refusal.
        try {
            SLog.i("sctxNaviApi", methodName, "strategy:" + strategy);
            return AMapNavi.getInstance(SCTXConfig.getApplicationContext()).reCalculateRoute(strategy);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
            return false;
        }
    }

    @Override
    public void addCustomOverlayScene(CustomOverlayScene customOverlayScene) {
        // Always added as a custom-component overlay.
        CustomOverlayManager.getInstance().addCustomOverlay(customOverlayScene, CustomOverlayConstants.FROM_CUSTOM);
    }

    @Override
    public void updateCustomOverlayScene(CustomOverlayScene customOverlayScene) {
        // Unlike the add and remove calls on AMapNavi, overlay updates go straight to the manager
        // with no exception handling.
        CustomOverlayManager.getInstance().updateCustomOverlay(customOverlayScene);
    }

    @Override
    public void removeCustomOverlayScene(CustomOverlayScene customOverlayScene) {
        CustomOverlayManager.getInstance().clearCustomOverlay(customOverlayScene);
    }

    @Override
    public void addAMapNaviListener(AMapNaviListener aMapNaviListener) {
        String methodName = "addAMapNaviListener";
        // A plain AMapNaviListener is registered directly with the SDK. The SCTXAMapNaviListener
        // overload instead goes through NaviServiceManager, so a listener must be removed through
        // the same overload that added it.
        try {
            SLog.i("sctxNaviApi", methodName, "");
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).addAMapNaviListener(aMapNaviListener);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public void removeAMapNaviListener(AMapNaviListener aMapNaviListener) {
        String methodName = "removeAMapNaviListener";
        try {
            SLog.i("sctxNaviApi", methodName, "");
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).removeAMapNaviListener(aMapNaviListener);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public void addAMapNaviListener(SCTXAMapNaviListener aMapNaviListener) {
        // NaviServiceManager keeps this registration, separately from the SDK's own listener list.
        NaviServiceManager.getInstance().addAMapNaviListener(aMapNaviListener);
    }

    @Override
    public void removeAMapNaviListener(SCTXAMapNaviListener aMapNaviListener) {
        NaviServiceManager.getInstance().removeAMapNaviListener(aMapNaviListener);
    }

    @Override
    public boolean startNavi(int naviType) {
        String methodName = "startNavi";
        // This returns false on AMapException, the same value as the SDK declining to start.
        try {
            SLog.i("sctxNaviApi", methodName, "naviType:" + naviType);
            return AMapNavi.getInstance(SCTXConfig.getApplicationContext()).startNavi(naviType);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
            return false;
        }
    }

    @Override
    public void setTrafficSignalEnable(boolean enable) {
        String methodName = "setTrafficSignalEnable";
        try {
            SLog.i("sctxNaviApi", methodName, "enable:" + enable);
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).setTrafficSignalEnable(enable);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public void setIsUseExtraGPSData(boolean isUse) {
        String methodName = "setIsUseExtraGPSData";
        try {
            SLog.i("sctxNaviApi", methodName, "isUseExtraData:" + isUse);
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).setIsUseExtraGPSData(isUse);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public void setNewExtraGPSData(int type, AMapLocation location) {
        // Unlike the other forwarders, this logs nothing on success and writes to the log only
        // when an exception occurs.
        try {
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).setNewExtraGPSData(type, location);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", "setNewExtraGPSData", e);
        }
    }

    @Override
    public void setScreenAlwaysBright(boolean isAlwaysBright) {
        String methodName = "setScreenAlwaysBright";
        // This setting is applied through the SDK's navi setting object rather than the AMapNavi
        // instance itself.
        try {
            SLog.i("sctxNaviApi", methodName, "isAlwaysBright:" + isAlwaysBright);
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).getNaviSetting().setScreenAlwaysBright(isAlwaysBright);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public boolean playTTS(String tts, boolean isForcePlay) {
        String methodName = "playTTS";
        try {
            SLog.i("sctxNaviApi", methodName, "tts:" + tts + "|forcePlay:" + isForcePlay);
            return AMapNavi.getInstance(SCTXConfig.getApplicationContext()).playTTS(tts, isForcePlay);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
            return false;
        }
    }

    @Override
    public void setEtaShowMode(int type) {
        String methodName = "setEtaShowMode";
        try {
            SLog.i("sctxNaviApi", methodName, "etaShowMode:" + type);
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).getNaviSetting().setEtaShowMode(type);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public boolean setCustomPosControlEnable(boolean isEnable) {
        String methodName = "setCustomPosControlEnable";
        // This is a static SDK call, while setCustomPosControlConfig below goes through the
        // instance.
        SLog.i("sctxNaviApi", methodName, "enable:" + isEnable);
        return AMapNavi.setCustomPosControlEnable(isEnable);
    }

    @Override
    public void setCustomPosControlConfig(String name) {
        String methodName = "setCustomPosControlConfig";
        try {
            SLog.i("sctxNaviApi", methodName, "posConfig:" + name);
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).setCustomPosControlConfig(name);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public boolean calculateWalkRoute(NaviLatLng endPoint) {
        String methodName = "calculateWalkRoute";
        try {
            SLog.i("sctxNaviApi", methodName, "latLng:" + endPoint);
            return AMapNavi.getInstance(SCTXConfig.getApplicationContext()).calculateWalkRoute(endPoint);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
            return false;
        }
    }

    @Override
    public void occupyLocManager() {
        // occupyLocManager and releaseLocManager are static SDK calls with no exception handling.
        String methodName = "occupyLocManager";
        SLog.i("sctxNaviApi", methodName, "");
        AMapNavi.occupyLocManager();
    }

    @Override
    public void releaseLocManager() {
        String methodName = "releaseLocManager";
        SLog.i("sctxNaviApi", methodName, "");
        AMapNavi.releaseLocManager();
    }

    @Override
    public void destroy() {
        // After the SDK is destroyed, the business-type lists kept for custom overlays are cleared
        // as well.
        String methodName = "destroy";
        SLog.i("sctxNaviApi", methodName, "");
        AMapNavi.destroy();
        CustomOverlayBizTypeUtils.clearAllBizTypeList();
    }

    @Override
    public void addParallelRoadListener(ParallelRoadListener listener) {
        // The parallel-road listener add and remove calls, and switchParallelRoad, follow the same
        // forward-and-log pattern as the other instance calls.
        String methodName = "addParallelRoadListener";
        try {
            SLog.i("sctxNaviApi", methodName, "");
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).addParallelRoadListener(listener);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public void removeParallelRoadListener(ParallelRoadListener listener) {
        String methodName = "removeParallelRoadListener";
        try {
            SLog.i("sctxNaviApi", methodName, "");
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).removeParallelRoadListener(listener);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    @Override
    public void switchParallelRoad(int type) {
        String methodName = "switchParallelRoad";
        try {
            SLog.i("sctxNaviApi", methodName, "type:" + type);
            AMapNavi.getInstance(SCTXConfig.getApplicationContext()).switchParallelRoad(type);
        } catch (AMapException e) {
            SExceptionLog.e("sctxNaviApi", methodName, e);
        }
    }

    /**
     * 回调导航播报播放结果
     */
    @Override
    public void onNaviSoundPlayResult(boolean isSucess, String playText, String taskId, String soundId) {
        // "text" is always put, while taskId and soundId are added only when non-empty. A
        // JSONException is ignored, so whatever was added is still logged. For example, success
        // with text "Turn left", an empty taskId and soundId "7" logs {"text":"Turn
        // left","soundId":"7"} through SLog.i.
        JSONObject playTextExtras = new JSONObject();
        try {
            playTextExtras.put("text", playText);
            if (!TextUtils.isEmpty(taskId)) {
                playTextExtras.put("taskId", taskId);
            }
            if (!TextUtils.isEmpty(soundId)) {
                playTextExtras.put("soundId", soundId);
            }
        } catch (JSONException e) {
            //ignore
        }
        // Successful playback is logged at info level through SLog, and a failure is logged at
        // error level through SRLog.
        if (isSucess) {
            SLog.i("sctxPlayTTS", "success", playTextExtras.toString());
        } else {
            SRLog.e("sctxPlayTTS", "error", playTextExtras.toString());
        }
    }
}
