/*
 * Drives an external security-defence service through its lifecycle and feeds it device and order
 * data. startInit checks a cloud switch and runs doInit on a TaskExecutor; that requests model and
 * config files, and onModelConfigResponse then calls startSecuritySdk, which loads
 * SecurityDefenceService asynchronously with sdkCallback as its delegate. The callbacks on
 * sdkCallback set the enabled and serviceActive flags. On load they also register a record
 * listener, and that listener's start and stop events activate or deactivate the service and its
 * sensor and recognition-result listeners. The methods that forward sensor, GPS, audio,
 * recognition, activity and order-change data first pass checkAvailable. All status reporting goes
 * through reportEvent to the logger held by dependencies.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.dalberen.securitydefence.bean.ASRSampleInfo;
import com.dalberen.securitydefence.bean.AudioRecorderAttributes;
import com.dalberen.securitydefence.bean.GpsInfo;
import com.dalberen.securitydefence.bean.OrderInfo;
import com.dalberen.securitydefence.service.SecurityDefenceConfig;
import com.dalberen.securitydefence.service.SecurityDefenceDelegate;
import com.dalberen.securitydefence.service.SecurityDefenceService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SensorCacheHandler.AudioFrame;

/**
 * Each LocationCallback lifecycle method delegates to a method below: init to attach, onStart and
 * onStop to behaviour events, release to deactivate, and the two provider/status hooks to record
 * and order handling.
 */
public class SecurityManager implements LocationCallback {

    /**
     * Limits two counters. errorRetryCount makes the error-1002 cleanup run once, and
     * requestRetryCount allows one re-request before retryRequest falls back to
     * startSecuritySdk(-1, null, false).
     */
    private static final int RETRY_COUNT = 1;

    /**
     * This is a single final instance, so the reference that registerCroListener adds is the same
     * one unregisterCroListener removes.
     */
    public final ResultListener croResultListener = (text) -> {
        onCroAsrResult(text);
    };
    /**
     * Written by startInit and startSecuritySdk. checkInitStatus compares it with updateTime, and
     * while it stays 0 (startInit never ran) both retry branches there are skipped.
     */
    public volatile long lastInitTimeMillis;
    public Context appContext;
    /**
     * Set only in attach. log, reportEvent and every dependency getter dereference it without a
     * null check, so attach must run before any of them.
     */
    public ComponentHolder dependencies;
    /**
     * Set true only by innerInit and never cleared in this class, so a second startInit or
     * innerInit returns early for the life of the object.
     */
    public volatile boolean initialized;
    /**
     * Set true only in sdkCallback.onLoad; nothing here sets it back to false.
     */
    public volatile boolean enabled;
    /**
     * Becomes true in onStart and false in onStop and onError. While it is false, checkAvailable
     * rejects data and tries to reactivate.
     */
    public volatile boolean serviceActive;
    /**
     * Read once, when onLoad creates the AudioRecorder2, to set whether that recorder is enabled.
     */
    public volatile boolean asrEnabled;
    public SensorCollector2 sensorCollector;
    public RecordListener2 orderListener;
    public AudioRecorder2 configCallback;
    /**
     * Stays null until setRecordOrderId runs. Both audio-forwarding methods drop frames while it
     * is null.
     */
    public volatile AudioRecordSequenceInfo audioRecordSequenceInfo;
    /**
     * checkAvailable increments it on every call made while the service is inactive. It is never
     * reset, so activate is attempted for counts 1 to 9 only, and from the tenth inactive call
     * onward reactivation stops.
     */
    public final AtomicInteger activeRetryCount = new AtomicInteger(0);
    public final AtomicInteger requestRetryCount = new AtomicInteger(0);
    public final AtomicInteger errorRetryCount = new AtomicInteger(0);
    /**
     * Holds the result of the most recent checkMemoryAvailable call made by activate.
     */
    public volatile boolean memoryAvailable = true;
    /**
     * Last order state sent for each orderId, used to skip repeats. It is a plain HashMap shared
     * by onOrderStateChange, putOrderInfo and the record-stop handler.
     */
    public final HashMap<String, Integer> orderStates = new HashMap<>();

    /**
     * Every startSecuritySdk call wraps this same delegate, so each load result reaches these four
     * callbacks.
     */
    public final SecurityDelegate sdkCallback = new SecurityDelegate() {

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            // Clearing the flag first means data arriving after an error is rejected by
            // checkAvailable, which also starts reactivation attempts.
            serviceActive = false;
            log("SecurityManager# 安全SDK错误 code: " + code + " msg: " + msg);
            if (code == 1002) {
                // on the first such error the DecoDir files are removed
                if (errorRetryCount.incrementAndGet() <= RETRY_COUNT) {
                    log("SecurityManager# 安全SDK错误 删除 Mode DecoDir 文件");
                    FileUtil3.deleteRecursively(SecurityFileManager.getInstance().getDecoDir());
                }
            }
        }

        @Override
        public void onLoad() {
            super.onLoad();
            log("SecurityManager# 安全SDK初始化成功 SecurityServiceDelegate onLoad currentThread:" + Thread.currentThread());
            enabled = true;
            // After a successful load, 0 is reported for both the init and the getConfig actions.
            reportInitStatus(0);
            reportConfigStatus(0);

            // The listener and the recorder below are created only once. A later onLoad keeps the
            // existing AudioRecorder2, so an asrEnabled value set by a later startSecuritySdk does
            // not reach it.
            if (orderListener == null) {
                orderListener = new RecordListener2() {
                    @Override
                    public void onRecordStop(String orderId) {
                        log("SecurityManager#onConfigResponse onRecordStop orderId:" + orderId);
                        // The service stops before the listeners are removed. Clearing orderStates
                        // lets the next recording resend states even if they match earlier ones.
                        deactivate();
                        unregisterSensorListener();
                        unregisterCroListener();
                        orderStates.clear();
                    }

                    @Override
                    public void onRecordStart(String orderId) {
                        log("SecurityManager#onConfigResponse onRecordStart orderId:" + orderId);
                        // Listeners register even when activate returns early, for example on low
                        // memory. Their data is then dropped by checkAvailable, which retries
                        // activation.
                        activate();
                        registerSensorListener();
                        registerCroListener();
                    }
                };

                getAsrService().registerOrderListener(orderListener);
            }

            if (configCallback == null) {
                configCallback = new AudioRecorder2();
                configCallback.setEnabled(asrEnabled);
                getAsrService().setAudioRecorder(configCallback);
                getAsrService().registerAudioRecorder(configCallback);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            log("SecurityManager# 安全SDK激活成功 ");
            serviceActive = true;
            reportActiveStatus(0);
            // Sends the current order from SdkConfig as soon as the service becomes active,
            // deduplicated through orderStates.
            putOrderInfo();
        }

        @Override
        public void onStop() {
            super.onStop();
            serviceActive = false;
            log("SecurityManager# 安全SDK停止服务 ");
        }
    };
    /**
     * Each callback drops arrays whose length is not 3, checks availability, and stamps the sample
     * with wall-clock time at arrival.
     */
    public SensorCollector2.SensorListener sensorListener = new SensorCollector2.SensorListener() {
        @Override
        public void onAccelerometerChanged(float[] accelerometerData) {
            if (accelerometerData == null || accelerometerData.length != 3) {
                return;
            }
            if (!checkAvailable()) {
                return;
            }
            SecurityDefenceService.getInstance().putIMUACC(accelerometerData, System.currentTimeMillis());
        }

        @Override
        public void onGyroscopeChanged(float[] gyroscopeData) {
            if (gyroscopeData == null || gyroscopeData.length != 3) {
                return;
            }
            if (!checkAvailable()) {
                return;
            }
            SecurityDefenceService.getInstance().putIMUGyr(gyroscopeData, System.currentTimeMillis());
        }

        @Override
        public void onMagnetometerChanged(float[] magneticData) {
            if (magneticData == null || magneticData.length != 3) {
                return;
            }
            if (!checkAvailable()) {
                return;
            }
            SecurityDefenceService.getInstance().putIMUMag(magneticData, System.currentTimeMillis());
        }
    };

    /**
     * No state is set here; context and dependencies arrive through attach.
     */
    public SecurityManager() {
    }

    /** The one registered as the app's LocationCallback (LocationServiceRegistrar), which SecurityApi reaches. */
    public static SecurityManager getInstance() {
        return (SecurityManager) ServiceLocator.getService(LocationCallback.class);
    }

    @Override
    public void init(Context context, ComponentHolder componentHolder) {
        // Initialization starts immediately, because attach calls startInit.
        attach(context, componentHolder);
    }

    @Override
    public void onStart() {
        // Lifecycle start and stop become behaviour events 2 and 1, and are sent only while the
        // service is available.
        onActivityStarted();
    }

    @Override
    public void onStop() {
        onActivityStopped();
    }

    @Override
    public void release() {
        // Only stops the service; sensor and recognition listeners stay registered until the
        // record-stop callback removes them.
        deactivate();
    }

    /** The page's audio record sequence (ajx.croSequence, SecurityApi.reportLog). */
    @Override
    public void onProviderChanged(String provider) {
        setRecordOrderId(provider);
    }

    /** An order's state (SecurityApi.reportStatus). */
    @Override
    public void onStatusChanged(String provider, int status) {
        onOrderStateChange(provider, status);
    }


    /**
     * Runs on the TaskExecutor thread. It reports init status 2 when the config is not ready or
     * the city code is empty; otherwise it requests model and config and then uploads cached data.
     */
    private void doInit(SdkConfig sdkConfig) {
        String cityCode = sdkConfig.getCityCode();
        log("SecurityManager#init cityCode: " + cityCode);
        if (!sdkConfig.isReadyToInit() || TextUtils.isEmpty(cityCode)) {
            log("SecurityManager# 司机端未登录或未开启位置权限或未获取到城市编码不执行初始化");
            reportInitStatus(2);
            return;
        }
        innerInit();
        SecurityHelper.uploadCachedData();
    }

    /**
     * The SDK starts only when type is 200, the body code is 1, 5900, 5901 or 5902, and a data
     * object is present. Example: 200 with {"code":1,"data":{"openASR":true}} calls
     * startSecuritySdk(200, response, true); {"code":1} with no data reports config status 5 and
     * retries. A parse exception reports init result 6 with the exception text and then starts
     * with no response.
     */
    private void onModelConfigResponse(int type, String response) {
        try {
            log("SecurityManager# 服务模型拉取接口返回结果 requestModelAndConfig code: " + type + " response: " + response);
            boolean isStart = false;
            if (type == 200) {
                JSONObject json = new JSONObject(response);
                int code = json.optInt("code");
                if (code == 1 || code == 5902 || code == 5900 || code == 5901) {
                    JSONObject jsonObject = json.optJSONObject("data");
                    if (jsonObject != null) {
                        isStart = true;
                        boolean openASR = jsonObject.optBoolean("openASR");
                        startSecuritySdk(type, response, openASR);
                    }
                }
            }
            if (isStart == false) {
                getInstance().reportConfigStatus(5);
                retryRequest();
            }
        } catch (Exception e) {
            getInstance().reportInitResult(6, e.toString());

            startSecuritySdk(-1, null, false);
        }
    }

    /**
     * The context field is a JSON string parsed a second time. A missing extras, localCroAsr or
     * asr_res object, or a null ccrcResults, throws, and the catch only logs it. The result is
     * logged before the availability check, so dropped results still appear in the log.
     */
    private void onCroAsrResult(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String context = json.optString("context");
            JSONObject ccrcResults = new JSONObject(context).optJSONObject("ccrcResults");
            String dataId = ccrcResults.optString("dataId");
            JSONObject extras = ccrcResults.getJSONObject("extras");
            long ts = extras.optLong("ts");
            JSONObject localCroAsr = ccrcResults.getJSONObject("localCroAsr");
            JSONObject asr_res = localCroAsr.getJSONObject("asr_res");
            String result = asr_res.optString("result");
            log("SecurityManager#CRO ASR识别结果 result: " + result + ", ts: " + ts + " dataId: " + dataId);
            if (!checkAvailable()) {
                return;
            }
            log("SecurityManager#CRO ASR识别结果发送给安全SDK result: " + result + ", ts: " + ts + " dataId: " + dataId);
            SecurityDefenceService.getInstance().putASRResult(dataId, result, ts);
        } catch (Exception e) {
            log("SecurityManager#CRO ASR识别结果解析异常: " + e.getMessage());
        }
    }

    /**
     * Does nothing before innerInit. The flags are left alone, and serviceActive is cleared later
     * by the onStop callback.
     */
    public void deactivate() {
        log("SecurityManager#deactivate");
        if (!initialized) {
            return;
        }
        SecurityDefenceService.getInstance().stop();
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("action", "security_service_deactive");
        reportEvent(mapParams);
    }

    /**
     * segmentIndex is the current segmentCount plus one, so a count of 0 gives 1. A random UUID
     * stands in for a null orderId inside the JSON. A JSONException is only logged, and the sample
     * is still sent with the fields already set.
     */
    public void putAsrSampleData(AudioFrame audioPacket) {
        if (!checkAvailable()) {
            return;
        }
        AudioRecordSequenceInfo audioRecordSequenceInfo = getAudioRecordSequenceInfo();
        if (audioRecordSequenceInfo == null) {
            log("SecurityManager# putASRSampleData 失败 getAudioRecordSequenceInfo is null ");
            return;
        }
        int segmentCount = audioRecordSequenceInfo.segmentCount;
        int sequence = segmentCount + 1;
        String orderId = audioRecordSequenceInfo.orderId;
        JSONObject adcodeJson = new JSONObject();
        try {
            adcodeJson.put("adcode", getInstance().getSdkConfig().getCityCode());
            adcodeJson.put("orderId", orderId != null ? orderId : UUID.randomUUID().toString());
            adcodeJson.put("segmentIndex", sequence);
            adcodeJson.put("startTs", audioPacket.timestamp);
            adcodeJson.put("endTs", audioPacket.endTs);
            adcodeJson.put("ts", audioPacket.endTs);

        } catch (JSONException e) {
            log("SecurityManager# putASRSampleData e: " + e.getMessage());
        }
        // The sample id joins the orderId string and a fresh UUID with an underscore, so each
        // frame gets a distinct id.
        String sampleId = orderId + "_" + UUID.randomUUID().toString();
        SecurityDefenceService.getInstance().putASRSampleData(audioPacket.samples, audioPacket.sampleCount, audioPacket.timestamp, audioPacket.endTs, 8000, sampleId, adcodeJson);
    }

    /**
     * Needs the same availability and sequence info as the ASR path, but forwards only the raw
     * frame and its timestamps.
     */
    public void putAudioData(AudioFrame audioPacket) {
        if (!checkAvailable()) {
            return;
        }
        AudioRecordSequenceInfo audioRecordSequenceInfo = getAudioRecordSequenceInfo();
        if (audioRecordSequenceInfo == null) {
            log("SecurityManager# putAudioData 失败 getAudioRecordSequenceInfo is null ");
            return;
        }
        int segmentCount = audioRecordSequenceInfo.segmentCount;
        int sequence = segmentCount + 1;
        SecurityDefenceService.getInstance().putAudioData(audioPacket.samples, audioPacket.sampleCount, audioPacket.timestamp, audioPacket.endTs, 8000);
    }

    public AudioRecordSequenceInfo getAudioRecordSequenceInfo() {
        return audioRecordSequenceInfo;
    }

    public SdkConfig getSdkConfig() {
        return dependencies.getParser();
    }


    /**
     * Parses the loader's label on every call and falls back to default switches when there is no
     * loader. startInit, checkInitStatus and checkMemoryAvailable all read through here.
     */
    public SecurityConfig getCloudSwitches() {
        NamedItem configParser = dependencies.getLoader();
        if (configParser != null) {
            return SecurityConfig.parse(configParser.getLabel());
        }
        return new SecurityConfig();
    }

    public Context getContext() {
        return appContext;
    }

    public Initializer getDeviceGuard() {
        return dependencies.getCache();
    }

    public AsrService getAsrService() {
        return dependencies.getDecoder();
    }

    public SdkSettings getSdkSettings() {
        return dependencies.getScheduler();
    }

    public Downloader2 getRemoteConfigService() {
        return dependencies.getRenderer();
    }

    /**
     * The timestamp is taken before the initialized check, so checkInitStatus measures its
     * interval from the latest attempt. When the cloud switch is off it reports status 1 and
     * initializes the device guard, and only checkInitStatus will try again.
     */
    public final void startInit() {
        lastInitTimeMillis = System.currentTimeMillis();
        if (initialized) {
            log("SecurityManager# 安全SDK初始化失败了 init mHasInited标记等于true请冷启动重试");
            return;
        }
        boolean isCloudEnable = getCloudSwitches().isSecurityEnabled();
        log("SecurityManager#init isCloudEnable: " + isCloudEnable);
        if (!isCloudEnable) {
            log("SecurityManager# 司机端云控未开启不执行初始化");
            reportInitStatus(1);
            getDeviceGuard().init(getContext());
            return;
        }

        SdkConfig sdkConfig = getSdkConfig();
        // SdkConfig is read on the calling thread, and the readiness and city-code checks run on
        // the executor.
        TaskExecutor.getInstance().execute(() -> doInit(sdkConfig));
    }

    public void attach(Context context, ComponentHolder holder) {
        appContext = context;
        dependencies = holder;
        startInit();
    }

    /**
     * Synchronized, and it builds a fresh result, event handler and delegate on each call.
     * asyncLoad returns at once, and the outcome arrives through sdkCallback.
     */
    public final synchronized void startSecuritySdk(int errorCode, String response, boolean openASR) {
        log("SecurityManager# 开启安全SDK ASR:" + openASR);

        // Passing false also initializes the device guard, through setAsrEnabled.
        setAsrEnabled(openASR);

        lastInitTimeMillis = System.currentTimeMillis();
        AudioRecorderAttributes audioRecorderConfig = new AudioRecorderAttributes(8000, 1, 16);
        SdkResult response2 = new SdkResult(errorCode, response);
        SdkEventHandler eventHandler = new SdkEventHandler();

        SecurityDefenceDelegate defenceDelegate = new SecurityDefenceDelegate(response2, eventHandler, sdkCallback);

        ASRSampleInfo asrSampleConfig = new ASRSampleInfo();
        asrSampleConfig.enable = openASR;

        SecurityDefenceConfig defenceConfig = new SecurityDefenceConfig(audioRecorderConfig, defenceDelegate, asrSampleConfig,
                SecurityFileManager.getInstance().getSecurityDir());
        SecurityDefenceService.getInstance().asyncLoad(defenceConfig);
    }

    /**
     * initialized is set right after the request is sent, not when the response arrives. So while
     * the SDK is loading or failing, checkInitStatus takes its second branch and re-requests
     * config instead of restarting init.
     */
    public final synchronized void innerInit() {
        log("SecurityManager#innerInit");
        if (initialized) {
            log("SecurityManager# 安全SDK初始化失败了 innerInit mHasInited标记等于true请冷启动重试");
            return;
        }
        requestModelAndConfig();
        initialized = true;
    }

    /**
     * Returns true only when initialized, enabled and serviceActive are all set. The inactive case
     * also triggers activate, within the activeRetryCount limit.
     */
    public final boolean checkAvailable() {
        if (!initialized) {
            log("SecurityManager#detect mHasInited: false");
            return false;
        }
        if (!enabled) {
            log("SecurityManager#detect isEnable: false!");
            return false;
        }
        if (!serviceActive) {
            if (activeRetryCount.incrementAndGet() < 10) {
                log("SecurityManager# 安全SDK尝试重新激活 mServiceActive: " + serviceActive + ", mActiveRetryCount: " + activeRetryCount);
                activate();

            } else {
                log("SecurityManager# 安全SDK激活次数到达上限不在尝试重新激活 mServiceActive: " + serviceActive + ", mActiveRetryCount: " + activeRetryCount);
            }
            return false;
        }
        return true;
    }

    /**
     * Sends the locally stored MD5 of the config and model files plus the SDK version, so the
     * server can decide what to return. The response goes to onModelConfigResponse.
     */
    public final synchronized void requestModelAndConfig() {
        String localConfigMd5 = SecurityFileManager.getInstance().readConfigContent();
        String localModeMd5 = SecurityFileManager.getInstance().readModeContent();
        log("SecurityManager#requestModelAndConfig 本地配置文件MD5 configMd5: " + localConfigMd5 + " 本地模型文件MD5 modeMd5: " + localModeMd5 + "," + Thread.currentThread());
        String sdkVersion = SecurityDefenceService.getInstance().getVersion();
        getInstance().getRemoteConfigService().request(localConfigMd5, localModeMd5, sdkVersion, (errorCode, response) -> {
            onModelConfigResponse(errorCode, response);
        });
    }

    public void onActivityStarted() {
        if (!checkAvailable()) {
            return;
        }
        log("SecurityManager# onActivityStarted ");
        SecurityDefenceService.getInstance().putBehaviorEvent(2, "", System.currentTimeMillis());
    }

    public void onActivityStopped() {
        if (!checkAvailable()) {
            return;
        }
        log("SecurityManager# onActivityStopped ");
        SecurityDefenceService.getInstance().putBehaviorEvent(1, "", System.currentTimeMillis());
    }

    /**
     * Each state is sent once per order until a record stop clears the map. Example: (A,3), (A,3),
     * (A,4) sends, skips, then sends. A state is stored only after it has been sent.
     */
    public void onOrderStateChange(String orderId, int orderState) {
        if (!checkAvailable()) {
            log("SecurityManager#onAjxOrderStateChange putOrderInfo 失败了因为安全SDK未激活 orderState： " + orderState);
            return;
        }
        Integer oldOrderState = orderStates.get(orderId);
        if (oldOrderState != null && oldOrderState.equals(orderState)) {
            log("SecurityManager#onAjxOrderStateChange putOrderInfo 被过滤了因为订单状态重复了 oldOrderState: " + oldOrderState);
            return;
        }
        log("SecurityManager#onAjxOrderStateChange putOrderInfo orderId: " + orderId + " orderState: " + orderState);
        OrderInfo orderInfo = new OrderInfo(orderId, orderState, 0);
        SecurityDefenceService.getInstance().putOrderInfo(orderInfo, System.currentTimeMillis());
        orderStates.put(orderId, orderState);
    }

    /**
     * Turning ASR off also initializes the device guard; turning it on only stores the flag.
     */
    public void setAsrEnabled(boolean isEnable) {
        this.asrEnabled = isEnable;
        if (!isEnable) {
            getDeviceGuard().init(getContext());
        }
    }

    /**
     * Unlike onOrderStateChange it skips checkAvailable, because it runs from onStart. It ignores
     * an empty orderId or a state of 0.
     */
    public final void putOrderInfo() {
        SdkConfig sdkConfig = getSdkConfig();
        String orderId = sdkConfig.getOrderId();
        int orderState = sdkConfig.getOrderState();

        if (TextUtils.isEmpty(orderId) || orderState == 0) {
            log("SecurityManager# putOrderInfo 不执行因为订单ID和订单状态不合法 orderState： " + orderState + " orderId: " + orderId);
            return;
        }
        Integer oldOrderState = orderStates.get(orderId);
        if (oldOrderState != null && oldOrderState.equals(orderState)) {
            log("SecurityManager# putOrderInfo 被过滤了因为订单状态重复了 oldOrderState: " + oldOrderState);
            return;
        }
        log("SecurityManager# putOrderInfo orderId: " + orderId + " orderState: " + orderState);
        OrderInfo orderInfo = new OrderInfo(orderId, orderState, 0);
        SecurityDefenceService.getInstance().putOrderInfo(orderInfo, System.currentTimeMillis());
        orderStates.put(orderId, orderState);
    }

    /**
     * The counter is never reset. The first failed config response re-requests, and every later
     * failure goes straight to starting the SDK with no config.
     */
    public final void retryRequest() {
        if (requestRetryCount.incrementAndGet() <= RETRY_COUNT) {
            log("SecurityManager#retryRequest");
            requestModelAndConfig();
        } else {
            startSecuritySdk(-1, null, false);
        }
    }

    /**
     * Messages are dropped when no logger is set.
     */
    public void log(String msg) {
        SecurityLogger listener = dependencies.getListener();
        if (listener != null) {
            listener.log(msg);
        }
    }


    /**
     * Each call replaces the sequence info, and the audio methods read the newest one.
     */
    public void setRecordOrderId(String orderId) {
        audioRecordSequenceInfo = AudioRecordSequenceInfo.create(orderId);
    }

    /**
     * A null location is ignored before the availability check, so it never triggers reactivation.
     */
    @Override
    public void onLocationChanged(Location gpsLocation) {
        if (gpsLocation == null) {
            return;
        }
        if (!checkAvailable()) {
            return;
        }
        GpsInfo gpsInfo = new GpsInfo(gpsLocation, System.currentTimeMillis());
        SecurityDefenceService.getInstance().putGPSData(gpsInfo);
    }

    public final void registerCroListener() {
        // The service is looked up on every call; registering and unregistering must resolve to
        // the same instance for removal to work.
        CroListenerService croListenerService = ServiceLocator.get(CroListenerService.class);
        croListenerService.registerListener(croResultListener);
    }

    /**
     * The collector is created once and reused across record start and stop cycles.
     */
    public final void registerSensorListener() {
        if (sensorCollector == null) {
            sensorCollector = new SensorCollector2(appContext);
        }
        sensorCollector.register(sensorListener);
    }

    public final void unregisterCroListener() {
        CroListenerService croListenerService = ServiceLocator.get(CroListenerService.class);
        croListenerService.unregisterListener(croResultListener);
    }

    public final void unregisterSensorListener() {
        if (sensorCollector != null) {
            sensorCollector.unregister();
        }
    }

    /**
     * Memory is checked on every activation. Low memory reports active status 1, and the service
     * is not started. A successful start is confirmed only later, through onStart.
     */
    public void activate() {
        if (!initialized) {
            log("SecurityManager#activate mHasInited: false!");
            return;
        }
        if (!enabled) {
            log("SecurityManager#activate isEnable: false!");
            return;
        }
        memoryAvailable = checkMemoryAvailable();
        if (!memoryAvailable) {
            log("SecurityManager#activate isMemoryAvailable: false!");
            reportActiveStatus(1);
            return;
        }
        SecurityDefenceService.getInstance().start();
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("action", "security_service_active");
        reportEvent(mapParams);
    }

    public void reportActiveStatus(int status) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("action", "active");
        mapParams.put("status", String.valueOf(status));
        mapParams.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        reportEvent(mapParams);
    }

    /**
     * Every report helper ends here, and nothing is sent when no logger is set.
     */
    public void reportEvent(Map<String, String> mapParams) {
        SecurityLogger listener = dependencies.getListener();
        if (listener != null) {
            listener.report(mapParams);
        }
    }

    public void reportInitStatus(int errorCode) {
        reportInitResult(errorCode, "");
    }

    /**
     * Init results carry status, SDK version and msg; reportInitStatus passes an empty msg.
     */
    public void reportInitResult(int errorCode, String msg) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("action", "init");
        mapParams.put("status", String.valueOf(errorCode));
        mapParams.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        mapParams.put("msg", msg);
        reportEvent(mapParams);
    }

    public void reportConfigStatus(int errorCode) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("action", "getConfig");
        mapParams.put("status", String.valueOf(errorCode));
        mapParams.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        reportEvent(mapParams);
    }

    /**
     * The three upload helpers share this shape: an action name, the caller's values string and
     * the SDK version.
     */
    public void reportAsrUpload(String msg) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("action", "uploadAsr");
        mapParams.put("values", msg);
        mapParams.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        reportEvent(mapParams);
    }

    public void reportSdkInfo(String msg) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("action", "uploadSdkInfo");
        mapParams.put("values", msg);
        mapParams.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        reportEvent(mapParams);
    }

    public void reportZipUpload(String msg) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("action", "uploadZipFile");
        mapParams.put("values", msg);
        mapParams.put("sdkVersion", SecurityDefenceService.getInstance().getVersion());
        reportEvent(mapParams);
    }

    /**
     * updateTime is in seconds; with 300, a retry needs more than 300000 ms since
     * lastInitTimeMillis. Before initialization it reruns startInit; after initialization, while
     * the SDK is not yet enabled, it only re-requests config.
     */
    public void checkInitStatus() {
        if (!initialized && lastInitTimeMillis > 0) {
            if (System.currentTimeMillis() - lastInitTimeMillis > getCloudSwitches().updateTime * 1000L) {
                log("SecurityManager# checkInitStatus init");
                startInit();
            }
        } else if (initialized && !enabled && lastInitTimeMillis > 0) {
            if (System.currentTimeMillis() - lastInitTimeMillis > getCloudSwitches().updateTime * 1000L) {
                log("SecurityManager# checkInitStatus initSecuritySDK");
                requestModelAndConfig();
            }
        }
    }

    /**
     * Returns true when memory control is off or memory info is unavailable. mmLimitAndroid is
     * scaled by 1024·1024, so 200 gives 209715200 bytes, and availMem at or below that fails. The
     * check is reported only when memory info was read.
     */
    public final boolean checkMemoryAvailable() {
        SecurityConfig cloudSwitches = getCloudSwitches();
        boolean memoryControlEnable = cloudSwitches.isMmControlEnabled();
        if (!memoryControlEnable) {
            log("SecurityManager#activate isMemoryControlEnable: false!");
            return true;
        }
        boolean isMemAvailable = true;

        ActivityManager.MemoryInfo memInfo = MemoryInfoUtil.getMemoryInfo(appContext);
        if (memInfo != null) {
            long mmLimitAndroid = cloudSwitches.mmLimitAndroid * 1024L * 1024L;
            if (memInfo.availMem <= mmLimitAndroid) {
                isMemAvailable = false;
            }

            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("action", "security_check_memory_available");
            mapParams.put("totalMem", "" + memInfo.totalMem);
            mapParams.put("availMem", "" + memInfo.availMem);
            mapParams.put("mmLimitAnd", "" + cloudSwitches.mmLimitAndroid);
            mapParams.put("isMemAvailable", isMemAvailable ? "1" : "0");
            reportEvent(mapParams);
        }
        return isMemAvailable;
    }

    /**
     * Creates its own instance when the holder class is first used. This is a separate object from
     * what getInstance returns, unless that same instance is registered with ServiceLocator.
     */
    public static class InstanceHolder {
        public static final SecurityManager INSTANCE = new SecurityManager();

        public static SecurityManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }


}
