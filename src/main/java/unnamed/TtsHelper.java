package unnamed;

import android.graphics.Bitmap;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveComfort;
import com.amap.api.navi.model.AMapNaviDriveEvent;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.service.interfaces.SCTXAMapNaviListener;

/**
 * The session's navigation listener as it is registered with the navigation service: it hands
 * every event to the session's listener and keeps the quiet mode that the session's speech
 * handling sets from the broadcast setting ("playsound" 3) and reads back.
 */
public class TtsHelper implements SCTXAMapNaviListener {
    private final SCTXAMapNaviListener listener;
    private volatile boolean quietMode;

    public TtsHelper(SCTXAMapNaviListener listener) {
        this.listener = listener;
    }

    public boolean isQuietMode() {
        return quietMode;
    }

    public void setQuietMode(boolean quietMode) {
        this.quietMode = quietMode;
    }

    @Override
    public void onInitNaviFailure() {
        listener.onInitNaviFailure();
    }

    @Override
    public void onInitNaviSuccess() {
        listener.onInitNaviSuccess();
    }

    @Override
    public void onArriveDestination() {
        listener.onArriveDestination();
    }

    @Override
    public void onStartNavi(int i) {
        listener.onStartNavi(i);
    }

    @Override
    public void hideLaneInfo() {
        listener.hideLaneInfo();
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
        listener.onGpsOpenStatus(enabled);
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
        listener.onLocationChange(location);
    }

    @Override
    public void notifyParallelRoad(int i) {
        listener.notifyParallelRoad(i);
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
        listener.OnUpdateTrafficFacility(info);
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
        listener.OnUpdateTrafficFacility(infos);
    }

    @Override
    public void showModeCross(AMapModelCross modeCross) {
        listener.showModeCross(modeCross);
    }

    @Override
    public void hideModeCross() {
        listener.hideModeCross();
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        listener.showCross(aMapNaviCross);
    }

    @Override
    public void hideCross() {
        listener.hideCross();
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] background, byte[] recommended) {
        listener.showLaneInfo(laneInfos, background, recommended);
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
        listener.showLaneInfo(laneInfo);
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        listener.updateAimlessModeStatistics(aimLessModeStat);
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        listener.updateAimlessModeCongestionInfo(aimLessModeCongestionInfo);
    }

    @Override
    public void onPlayRing(int i) {
        listener.onPlayRing(i);
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        listener.onNaviRouteNotify(aMapNaviRouteNotifyData);
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        listener.onCalculateRouteFailure(i);
    }

    @Override
    public void onGpsSignalWeak(boolean isWeak) {
        listener.onGpsSignalWeak(isWeak);
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        listener.onCalculateRouteFailure(aMapCalcRouteResult);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        listener.onCalculateRouteSuccess(ints);
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        listener.onCalculateRouteSuccess(aMapCalcRouteResult);
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        listener.onReCalculateRouteForTrafficJam();
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {
        listener.updateCameraInfo(aMapCameraInfos);
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
        listener.updateIntervalCameraInfo(aMapNaviCameraInfo, aMapNaviCameraInfo1, i);
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        listener.onServiceAreaUpdate(aMapServiceAreaInfos);
    }

    @Override
    public void onEndEmulatorNavi() {
        listener.onEndEmulatorNavi();
    }

    @Override
    public void onGetNavigationText(int type, String text, String soundId) {
        listener.onGetNavigationText(type, text, soundId);
    }

    @Override
    public void onReCalculateRouteForYaw() {
        listener.onReCalculateRouteForYaw();
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
        listener.onNaviInfoUpdate(naviinfo);
    }

    @Override
    public void onTrafficStatusUpdate() {
        listener.onTrafficStatusUpdate();
    }

    @Override
    public void onManeuverInfoUpdate(int i, Bitmap bitmap) {
        listener.onManeuverInfoUpdate(i, bitmap);
    }

    @Override
    public void onDrawOverlay(CustomOverlayScene customOverlayScene, boolean isTurn, String tmcInfo) {
        listener.onDrawOverlay(customOverlayScene, isTurn, tmcInfo);
    }

    @Override
    public void onUpdateOverlay(CustomOverlayScene customOverlayScene, boolean isTurn, String tmcInfo) {
        listener.onUpdateOverlay(customOverlayScene, isTurn, tmcInfo);
    }

    @Override
    public void onRemoveOverlay(CustomOverlayScene customOverlayScene, boolean isTurn, String tmcInfo) {
        listener.onRemoveOverlay(customOverlayScene, isTurn, tmcInfo);
    }

    @Override
    public void onUpdateNaviSpeedLimitSection(int i) {
        listener.onUpdateNaviSpeedLimitSection(i);
    }

    @Override
    public void onUpdateDriveComfort(AMapNaviDriveComfort aMapNaviDriveComfort) {
        listener.onUpdateDriveComfort(aMapNaviDriveComfort);
    }

    @Override
    public void onUpdateDriveEvent(AMapNaviDriveEvent aMapNaviDriveEvent) {
        listener.onUpdateDriveEvent(aMapNaviDriveEvent);
    }

    @Override
    public void onNextManeuverInfoUpdate(int i, Bitmap bitmap) {
        listener.onNextManeuverInfoUpdate(i, bitmap);
    }

    @Override
    public void onArrivedWayPoint(int i) {
        listener.onArrivedWayPoint(i);
    }
}
