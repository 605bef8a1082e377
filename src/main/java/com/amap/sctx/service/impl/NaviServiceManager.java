/*
 * Fans events from the AMapNavi engine out to any number of SCTXAMapNaviListener subscribers
 * through one lazily created singleton. The manager attaches one AMapNaviListenerImpl relay to the
 * engine and keeps the subscribers in a copy-on-write list. Most engine callbacks are replayed, in
 * registration order, to each subscriber on the thread that invoked the relay, and several
 * callbacks are received but dropped. addAMapNaviListener re-checks the engine on each call, so
 * subscribing after the engine object has changed attaches a fresh relay. Navigation text is the
 * one event altered in transit: when the stored OrderState is syncing, the text goes through
 * TtsReplaceConfig, and each text is tagged with a time-based sound id.
 */
package com.amap.sctx.service.impl;

import android.graphics.Bitmap;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviDriveListener;
import com.amap.api.navi.MyNaviListener;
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
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.driver.navi.TtsReplaceConfig;
import com.amap.sctx.driver.params.OrderState;
import com.amap.sctx.service.interfaces.SCTXAMapNaviListener;
import com.cynetia.log.SLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that owns the subscriber list, the current order state and the engine the relay is
 * attached to; the constructor is private, so the only instance comes from getInstance.
 */
public class NaviServiceManager {

    /**
     * 持有单例对象的静态内部类
     */
    public static class SingletonHolder {
        /**
         * The JVM builds this when SingletonHolder is first touched, which only getInstance does;
         * class initialization makes that lazy and runs the constructor once, even under
         * concurrent first calls. Because the constructor calls attachRelay, SCTXConfig needs its
         * application context before the first getInstance.
         */
        private static final NaviServiceManager INSTANCE = new NaviServiceManager();

        private SingletonHolder() {}
    }

    /**
     * Order state read on every navigation text; null, or an instance whose syncing is false,
     * leaves texts unchanged. Only the reference is held, so changes made later to the same object
     * are seen by the next text.
     */
    private OrderState driverParams;

    /**
     * 获取单例对象
     */
    public static NaviServiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs the relay check before anything else, even for a null listener, so this call also
     * reattaches the relay after the engine object has changed. The list accepts duplicates:
     * adding one listener twice makes it receive every event twice, and a single
     * removeAMapNaviListener call drops only one copy.
     */
    public void addAMapNaviListener(SCTXAMapNaviListener listener) {
        attachRelay();
        if (listener != null) {
            sAMapNaviListeners.add(listener);
        }
    }

    /**
     * Returns the live list rather than a copy, so adding to or removing from it changes who
     * receives events.
     */
    public CopyOnWriteArrayList<SCTXAMapNaviListener> getsAMapNaviListeners() {
        return sAMapNaviListeners;
    }

    /**
     * A dispatch loop already running iterates the snapshot taken when it began, so a listener
     * removed during that loop can still receive the event in progress. Null is ignored.
     */
    public void removeAMapNaviListener(SCTXAMapNaviListener listener) {
        if (listener != null) {
            sAMapNaviListeners.remove(listener);
        }
    }

    /**
     * Replaces the order state that onGetNavigationText reads; passing null turns text replacement
     * off for later texts.
     */
    public void setDriverParams(OrderState driverParams) {
        this.driverParams = driverParams;
    }

    /** The engine instance the relay listens to; AMapNavi.destroy (a session's end) drops it. */
    private AMapNavi relayedEngine;

    /**
     * Field initializers run before this body, so the listener list already exists even though it
     * is declared further down; attaching here puts the relay in place as soon as the singleton
     * exists.
     */
    private NaviServiceManager(){
        attachRelay();
    }

    /**
     * Attaches the relay to the current engine when it is not attached yet (a new engine after a
     * destroy has no listeners). SCTXConfig must already hold an application context, because that
     * context is used here to obtain the engine.
     */
    private synchronized void attachRelay() {
        try {
            // If getInstance throws AMapException, the catch below ignores it and relayedEngine is
            // not updated, so the next addAMapNaviListener call tries again.
            AMapNavi navi = AMapNavi.getInstance(SCTXConfig.getApplicationContext());
            // Compares by identity. The engine object already relayed never gets a second relay,
            // so events are not doubled. A different object, or the first call while relayedEngine
            // is still null, gets a new relay. The method is synchronized, so two threads cannot
            // both pass this check and attach two relays.
            if (navi != relayedEngine) {
                navi.addAMapNaviListener(new AMapNaviListenerImpl());
                relayedEngine = navi;
            }
        }catch (AMapException e){

        }
    }

    /**
     * Subscribers in registration order. Copy-on-write lets the relay iterate while other threads
     * add or remove entries without ConcurrentModificationException. Each write copies the backing
     * array.
     */
    private final CopyOnWriteArrayList<SCTXAMapNaviListener> sAMapNaviListeners = new CopyOnWriteArrayList<>();

    /**
     * Relay registered with the engine. As an inner class, each instance reads the enclosing
     * manager's listener list and driverParams. Each forwarding method calls the same-named method
     * on every subscriber in turn. An exception from one subscriber ends the loop, so later
     * subscribers miss that event, and the exception propagates back to the engine's calling
     * thread.
     */
    public class AMapNaviListenerImpl implements AMapNaviDriveListener, MyNaviListener{

        /**
         * Private, so only code inside NaviServiceManager, in practice attachRelay, can create
         * relays.
         */
        private AMapNaviListenerImpl() {}

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
            // The size check only skips the loop when nobody is subscribed; the same guard
            // precedes every forwarding loop in this class.
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo);
                }
            }

        }

        @Override
        public void hideCross() {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.hideCross();
                }
            }
        }

        @Override
        public void hideLaneInfo() {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.hideLaneInfo();
                }
            }
        }

        @Override
        public void hideModeCross() {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.hideModeCross();
                }
            }
        }

        @Override
        public void notifyParallelRoad(int i) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.notifyParallelRoad(i);
                }
            }
        }

        @Override
        public void onArriveDestination() {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onArriveDestination();
                }
            }
        }

        @Override
        public void onArrivedWayPoint(int i) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onArrivedWayPoint(i);
                }
            }
        }

        @Override
        public void onCalculateRouteFailure(int i) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onCalculateRouteFailure(i);
                }
            }
        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onCalculateRouteSuccess(ints);
                }
            }
        }

        @Override
        public void onEndEmulatorNavi() {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onEndEmulatorNavi();
                }
            }
        }

        /**
         * This is the only callback whose data is changed before forwarding.
         */
        @Override
        public void onGetNavigationText(int i, String text) {

            // The sound id is the current wall-clock time in milliseconds as a string, so two
            // texts within one millisecond share an id. Every subscriber gets the same id for a
            // given text, which matches it to this log entry.
            String soundId = String.valueOf(System.currentTimeMillis());
            // Logged before the subscriber check, so texts are recorded even when nobody is
            // subscribed.
            SLog.i("sctxPlayTTS", "onGetNavigationText", "type:" + i + "|text:" + text +  "|soundId:" + soundId);
            if (sAMapNaviListeners.size() > 0){

                try {
                    // Replacement is attempted only while the order is syncing; replaceText
                    // receives the engine's type code, the text and the order's routeIndex.
                    if (driverParams != null && driverParams.syncing) {

                        String newText = TtsReplaceConfig.getInstance().replaceText(i, text, driverParams.routeIndex);

                        try {
                            // Logs only when replacement changed the text, and a null original
                            // skips the comparison. For example, "A" replaced by "B" logs both
                            // with the sound id, while "A" returned unchanged logs nothing.
                            if (text != null && !text.equals(newText)){
                                SLog.i("sctxPlayTTS", "navigationTextReplace", "text:" + text + "|new:" + newText +  "|soundId:" + soundId);
                            }
                        }catch (Exception e){
                            SExceptionLog.e("navigationTextReplace", e);
                        }

                        // This assignment is reached only if replaceText returned. If it threw,
                        // the outer catch logs the exception and text keeps its original value, so
                        // subscribers still receive the unreplaced text.
                        text = newText;
                    }
                }catch (Exception e){
                    SExceptionLog.e("navigationTextReplace", e);
                }

                // Subscribers receive the three-argument form that carries the sound id; the type
                // code passes through unchanged.
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onGetNavigationText(i, text, soundId);
                }
            }
        }

        /**
         * The single-string variant is not forwarded; subscribers get texts only through the
         * two-argument overload above.
         */
        @Override
        public void onGetNavigationText(String s) {

        }

        @Override
        public void onGpsOpenStatus(boolean enabled) {
            // Both states are forwarded; only the log level differs, warning for disabled and info
            // for enabled.
            if (!enabled){
                SLog.w("naviCallback", "onGpsOpenStatus", "disabled");
            } else {
                SLog.i("naviCallback", "onGpsOpenStatus", "enabled");
            }

            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onGpsOpenStatus(enabled);
                }
            }
        }

        /**
         * The engine's own weak-signal callback is ignored here; subscribers' onGpsSignalWeak is
         * driven only by onUpdateGpsSignalStrength.
         */
        @Override
        public void onGpsSignalWeak(boolean b) {

        }

        @Override
        public void onInitNaviFailure() {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onInitNaviFailure();
                }
            }
        }

        @Override
        public void onInitNaviSuccess() {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onInitNaviSuccess();
                }
            }
        }

        /**
         * Neither overload of the inner navigation info update is forwarded.
         */
        @Override
        public void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {

        }

        @Override
        public void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfos) {

        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onLocationChange(aMapNaviLocation);
                }
            }
        }

        @Override
        public void onManeuverInfoUpdate(int i, Bitmap bitmap) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onManeuverInfoUpdate(i, bitmap);
                }
            }
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onNaviInfoUpdate(naviInfo);
                }
            }
        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onNaviRouteNotify(aMapNaviRouteNotifyData);
                }
            }
        }

        @Override
        public void onNextManeuverInfoUpdate(int i, Bitmap bitmap) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onNextManeuverInfoUpdate(i, bitmap);
                }
            }
        }

        @Override
        public void onPlayRing(int i) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onPlayRing(i);
                }
            }
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onReCalculateRouteForTrafficJam();
                }
            }
        }

        @Override
        public void onReCalculateRouteForYaw() {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onReCalculateRouteForYaw();
                }
            }
        }

        /**
         * Route selection ids are received but not passed on to subscribers.
         */
        @Override
        public void onSelectRouteId(int i) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onServiceAreaUpdate(aMapServiceAreaInfos);
                }
            }
        }

        @Override
        public void onStartNavi(int i) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onStartNavi(i);
                }
            }
        }

        /**
         * Stop-navigation is not relayed, so subscribers cannot learn of it through this manager.
         */
        @Override
        public void onStopNavi() {

        }

        /**
         * Path-change suggestions are dropped along with all four arguments.
         */
        @Override
        public void onSuggestChangePath(long l, long l1, int i, String s) {

        }

        @Override
        public void onTrafficStatusUpdate() {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onTrafficStatusUpdate();
                }
            }
        }

        @Override
        public void onUpdateDriveComfort(AMapNaviDriveComfort aMapNaviDriveComfort) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onUpdateDriveComfort(aMapNaviDriveComfort);
                }
            }
        }

        @Override
        public void onUpdateDriveEvent(AMapNaviDriveEvent aMapNaviDriveEvent) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onUpdateDriveEvent(aMapNaviDriveEvent);
                }
            }
        }

        @Override
        public void onUpdateGpsSignalStrength(int i) {
            // Reduces the strength code to a boolean in which only 2 counts as weak. For example,
            // 2 gives true, while 1 or 3 give false. Subscribers never see the code itself.
            boolean isWeak = (i == 2 ? true : false);

            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onGpsSignalWeak(isWeak);
                }
            }
        }

        @Override
        public void onUpdateNaviSpeedLimitSection(int i) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onUpdateNaviSpeedLimitSection(i);
                }
            }
        }

        /**
         * Path updates are not forwarded.
         */
        @Override
        public void onUpdateNaviPath() {

        }

        /**
         * TMC congestion updates are dropped; subscribers still get onTrafficStatusUpdate, which
         * carries no data.
         */
        @Override
        public void onUpdateTmcStatus(NaviCongestionInfo naviCongestionInfo) {

        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.showCross(aMapNaviCross);
                }
            }
        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.showLaneInfo(aMapLaneInfos, bytes, bytes1);
                }
            }
        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.showModeCross(aMapModelCross);
                }
            }
        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.updateAimlessModeCongestionInfo(aimLessModeCongestionInfo);
                }
            }
        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.updateAimlessModeStatistics(aimLessModeStat);
                }
            }
        }

        /**
         * Backup paths are not forwarded.
         */
        @Override
        public void updateBackupPath(NaviPath[] naviPaths) {

        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.updateCameraInfo(aMapNaviCameraInfos);
                }
            }
        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.updateIntervalCameraInfo(aMapNaviCameraInfo, aMapNaviCameraInfo1, i);
                }
            }
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfos);
                }
            }
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onCalculateRouteFailure(aMapCalcRouteResult);
                }
            }
        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.onCalculateRouteSuccess(aMapCalcRouteResult);
                }
            }
        }

        @Override
        public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
            if (sAMapNaviListeners.size() > 0){
                for (SCTXAMapNaviListener navigationListener:sAMapNaviListeners) {
                    navigationListener.showLaneInfo(aMapLaneInfo);
                }
            }
        }
    }


}
