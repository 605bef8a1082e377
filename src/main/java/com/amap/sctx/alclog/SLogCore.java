/*
 * Records the stages of a route calculation as structured logs and performance timings, and warns
 * when no further stage follows within a time limit. Public methods capture their arguments and
 * hand the logging work to ThreadPoolManager.postLog. The private log methods then read and update
 * shared state: the current source, the current and first trace ids, whether a navigation
 * calculation interface was used, and the order snapshot with its common parameters. Each logged
 * stage cancels the pending timeout message and arms a new one on a dedicated HandlerThread, while
 * a final result cancels it without arming another. Entries carry whatever id createCalculateUUid
 * last produced, and a result or reset clears that id only if no newer one replaced it.
 */
package com.amap.sctx.alclog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.net.NetworkServiceImpl;
import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.cloudconfig.bean.LogPerCloudConfig;
import com.amap.sctx.driver.params.OrderState;
import com.amap.sctx.utils.ThreadPoolManager;
import com.cynetia.log.SLbsLog;
import com.cynetia.log.SLog;
import com.cynetia.log.SPerfLog;
import com.cynetia.log.SRLog;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印slog调用记录
 */
public class SLogCore {

    /**
     * The single message code used for the timeout watchdog, so that removeMessages(TIMEOUT_MSG)
     * cancels exactly the pending timeout and nothing else.
     */
    private static final int TIMEOUT_MSG = 1001;
    /**
     * Bound to the looper of the mSlogThread started in the constructor, so timeout reports run on
     * that thread rather than on the logging pool.
     */
    private final Handler mSlogHandler;

    //标记当前执行的订单是否使用了算路相关接口，用于slog打日志判断
    private final AtomicBoolean useNaviCalculate = new AtomicBoolean(false);
    /**
     * Set by the pickup, trip and wait events, and consumed by the next calculateDriveRoute or
     * pushRouteGuideWithData event, which copies the current trace id into
     * mFirstCalculateSdkTraceId and turns this flag off again.
     */
    private boolean isFirstCalculate = false;
    //当前计算路线的from
    private String calculateFrom;
    //当前计算路线的UUid，用于追踪链路，每次重新算路都是会传这个值
    private String calculateUUid;
    //第一次算路的UUid
    private String mFirstCalculateSdkTraceId = null;
    //是否上报超时数据
    private boolean isReportTimeoutLog = false;
    //超时时间
    private int mTimeout = 60 * 1000;

    /**
     * 当前执行的订单信息，用于slog打印
     */
    private OrderState mDriverRouteControllerParams = new OrderState();

    /**
     * 公共参数
     */
    private String mCommonParams = null;

    //SLog单例
    public static class SLogCoreHolder {
        private static final SLogCore INSTANCE = new SLogCore();

        private SLogCoreHolder() {
        }
    }

    /**
     * 获取SLog单例
     *
     * @return SLog单例
     */
    public static SLogCore getInstance() {
        return SLogCoreHolder.INSTANCE;
    }

    private SLogCore() {
        // The thread is started before its looper is read, because getLooper blocks until the
        // thread has created one.
        HandlerThread thread = new HandlerThread("mSlogThread");
        thread.start();
        mSlogHandler = new SLogHandle(thread.getLooper());
        // The perf config is read only once, when the singleton is built. For example, a
        // timeoutSeconds of 30 gives mTimeout = 30000 ms. With no config, the 60000 ms default
        // applies and timeouts are logged only locally.
        LogPerCloudConfig config = (LogPerCloudConfig) CloudConfigManager.getInstance().getCloudConfig(
                "SCTXDriverSLogPerfConfig");
        if (config != null) {
            mTimeout = config.getTimeoutSeconds() * 1000;
            isReportTimeoutLog = config.isReportTimeout();
        }
    }

    /**
     * 判断是否需要自定义性能打点（按10%概率采样）
     *
     * @return true需要，false不需要
     */
    private boolean isCustomLogSave() {
        // nextInt(100) yields 0 to 99, and 10 of those values are below 10, so about one call in
        // ten returns true.
        return new Random().nextInt(100) < 10;
    }

    /**
     * 判断算路是否用到了算路相关的接口
     *
     * @return true是，false不是
     */
    private boolean isUseNaviCalculate() {
        return useNaviCalculate.get();
    }

    /**
     * 打印算路调用日志
     *
     * @param calculateFrom  算路来源
     * @param sdkTraceId     本次请求的id
     * @param responseResult 结果
     */
    public void calculateInvokeLog(final String calculateFrom, String sdkTraceId, final int responseResult) {
        // The lambda captures the arguments at call time, so the entry reflects the values passed
        // in, not later field changes.
        ThreadPoolManager.getInstance().postLog(() -> {
            logCalculateInvoke(calculateFrom, sdkTraceId, responseResult);
        });
    }

    private void logCalculateInvoke(String calculateFrom, String sdkTraceId, int responseResult) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("from", calculateFrom);
            obj.put("sdkTraceId", sdkTraceId);
            obj.put("rid", responseResult);
        } catch (JSONException ignore) {
        }
        String slogTag = "onCalculateInvoke";
        // A responseResult of 0 is treated as failure and switches the tag. Any other value,
        // including negative ones, logs under onCalculateInvoke.
        if (responseResult == 0) {
            slogTag = "onCalculateInvokeFail";
        }
        SRLog.i("sctxCalculate", slogTag, mDriverRouteControllerParams.orderId, obj.toString(), mCommonParams);
        SLbsLog.i("sctxCalculate", slogTag, mDriverRouteControllerParams.orderId, obj.toString(), mCommonParams);
    }

    /**
     * 打印算路调用情况
     *
     * @param eventName      算路场景
     * @param calculateFrom  算路来源
     * @param responseResult 结果
     * @param msg            结果描述
     */
    public void calculateLog(String eventName, String calculateFrom, String msg, int responseResult) {
        // Empty or null event names are dropped here. The switch in logCalculateEvent would
        // otherwise be given a null string to match.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        ThreadPoolManager.getInstance().postLog(() -> {
            logCalculateEvent(calculateFrom, eventName, responseResult, msg);
        });
    }

    /**
     * 打印算路调用情况，使用当前的算路来源
     *
     * @param eventName 算路场景
     * @param rid       结果
     */
    public void calculateLog(String eventName, int rid) {
        // Reads the calculateFrom field now, on the caller's thread, so the source logged is the
        // one current at call time.
        calculateLog(eventName, calculateFrom, null, rid);
    }

    /**
     * 打印算路调用情况
     *
     * @param eventName     算路场景
     * @param calculateFrom 算路来源
     */
    public void calculateLog(String eventName, String calculateFrom) {
        calculateLog(eventName, calculateFrom, null, 0);
    }

    /**
     * 打印算路调用情况
     *
     * @param eventName     算路场景
     * @param calculateFrom 算路来源
     * @param msg           结果描述
     */
    public void calculateLog(String eventName, String calculateFrom, String msg) {
        calculateLog(eventName, calculateFrom, msg, 0);
    }

    /**
     * 打印算路调用情况
     *
     * @param eventName      算路事件
     * @param calculateFrom  算路场景
     * @param responseResult 结果描述
     * @param rid            错误码
     */
    private void logCalculateEvent(String calculateFrom, String eventName, int rid, String responseResult) {
        // The three source flags are computed from the argument, not from the field. Stage cases
        // choose their perf key from the source of this call.
        boolean pickUpCalculate = "pickup".equals(calculateFrom);
        boolean tripWaitCalculate = "wait".equals(calculateFrom);
        boolean tripCalculate = "trip".equals(calculateFrom);
        boolean tripCalculating = tripWaitCalculate || tripCalculate;
        //true slog.e false slog.i
        boolean logE = false;
        //是否需要带上网络状态
        boolean network = false;
        // Event names not listed below fall through with logE and network both false. They are
        // logged as info, and they still rearm the timeout.
        switch (eventName) {
            // Starts the pickup timing and marks the next navigation calculation as the first one
            // for this round.
            case "pickup":
                SPerfLog.start("time_pickup_android", "发送消息-调用导航api", 5);
                logE = false;
                isFirstCalculate = true;
                break;
            // trip and wait share the route-restore timing. Both also mark the next navigation
            // calculation as the first one.
            case "trip":
            case "wait":
                SPerfLog.start("routeRestoreTiming_android", "发送消息-调用还原接口", 4);
                logE = false;
                isFirstCalculate = true;
                break;
            case "calculateDriveRoute":
                // For pickup, the time is added to the running pickup timing. For trip or wait,
                // the restore timing is dropped and a separate trip timing is started. Any other
                // source touches no timing.
                if (pickUpCalculate) {
                    SPerfLog.addTiming("time_pickup_android", "调用导航api-请求算路接口");
                } else if (tripCalculating) {
                    SPerfLog.remove("routeRestoreTiming_android");
                    SPerfLog.start("time_trip_android", "调用导航api-请求算路接口", 5);
                }
                // From here on, the guarded request and response stages below are logged, until a
                // failure, a result or a reset clears the flag.
                useNaviCalculate.set(true);
                this.calculateFrom = calculateFrom;
                network = true;
                logE = false;
                // Only the first calculation after a pickup, trip or wait event records its trace
                // id as the first one. Later recalculations leave it unchanged.
                if (isFirstCalculate) {
                    //赋值第一次算路的UUid
                    mFirstCalculateSdkTraceId = calculateUUid;
                    isFirstCalculate = false;
                }
                break;
            // Failures clear the navigation flag and log at error level. Execution still continues
            // to the common tail, so a fresh timeout is armed with this event's tag.
            case "calculateDriveRouteFail":
            case "pushRouteGuideWithDataFail":
                useNaviCalculate.set(false);
                mSlogHandler.removeMessages(TIMEOUT_MSG);
                logE = true;
                break;
            case "tripDrivingRequest":
                // When no navigation calculation is active, the stage returns here. It is then
                // neither logged nor allowed to touch the timeout, so the pending one keeps
                // running.
                if (!isUseNaviCalculate()) {
                    return;
                }
                SPerfLog.addTiming("time_trip_android", "请求driving接口-driving接口返回");
                logE = false;
                break;
            case "tripDrivingResponse":
                if (!isUseNaviCalculate()) {
                    return;
                }
                SPerfLog.addTiming("time_trip_android", "driving接口返回-请求guide接口");
                logE = false;
                break;
            case "pickupDrivingRequest":
                if (!isUseNaviCalculate()) {
                    return;
                }
                SPerfLog.addTiming("time_pickup_android", "请求driving接口-driving接口返回");
                logE = false;
                break;
            case "pickupDrivingResponse":
                if (!isUseNaviCalculate()) {
                    return;
                }
                SPerfLog.addTiming("time_pickup_android", "driving接口返回-请求guide接口");
                logE = false;
                break;
            case "guideRequest":
                if (!isUseNaviCalculate()) {
                    return;
                }
                // guideRequest adds timing only for trip or wait sources. A pickup source has no
                // matching pickup step.
                if (tripCalculating) {
                    SPerfLog.addTiming("time_trip_android", "请求guide接口-guide接口返回");
                }
                logE = false;
                break;
            case "guideResponse":
                if (!isUseNaviCalculate()) {
                    return;
                }
                if (pickUpCalculate) {
                    SPerfLog.addTiming("time_pickup_android", "guide接口返回-算路成功回调");
                } else if (tripCalculating) {
                    SPerfLog.addTiming("time_trip_android", "guide接口返回-算路成功回调");
                }
                logE = false;
                break;
            // Behaves like calculateDriveRoute for the source, the navigation flag and the
            // first-id capture, but records its time on the route-restore timing.
            case "pushRouteGuideWithData":
                SPerfLog.addTiming("routeRestoreTiming_android", "调用导航api-导航算路成功回调");
                this.calculateFrom = calculateFrom;
                logE = false;
                useNaviCalculate.set(true);
                if (isFirstCalculate) {
                    //赋值第一次算路的UUid
                    mFirstCalculateSdkTraceId = calculateUUid;
                    isFirstCalculate = false;
                }
                break;
            case "queryAllRequest":
                SPerfLog.addTiming("routeRestoreTiming_android", "请求还原接口-还原接口返回");
                logE = false;
                break;
            case "queryAllResponse":
                SPerfLog.addTiming("routeRestoreTiming_android", "还原接口返回-调用导航api");
                logE = false;
                break;
            // Logged at error level with the network state attached, while the navigation flag is
            // left as it is.
            case "queryAllResponseFail":
                logE = true;
                network = true;
                break;
        }
        // Each of these fields is put even when null. JSONObject.put with a null value removes the
        // key, so a missing trace id or source simply leaves that field out.
        JSONObject object = new JSONObject();
        try {
            object.put("from", calculateFrom);
            object.put("rid", rid);
            object.put("msg", responseResult);
            object.put("sdkTraceId", calculateUUid);

            // Only the calculateDriveRoute and queryAllResponseFail events attach network info.
            if (network) {
                object.put("net", NetworkServiceImpl.getInstance().getNetworkInfo());
            }
        } catch (JSONException ignore) {
        }
        // Every entry goes to both SRLog and SLbsLog with the same tag, event, order id, body and
        // common parameters. Only the level differs.
        if (logE) {
            SRLog.e("sctxCalculate", eventName, mDriverRouteControllerParams.orderId, object.toString(), mCommonParams);
            SLbsLog.e("sctxCalculate", eventName, mDriverRouteControllerParams.orderId, object.toString(), mCommonParams);
        } else {
            SRLog.i("sctxCalculate", eventName, mDriverRouteControllerParams.orderId, object.toString(), mCommonParams);
            SLbsLog.i("sctxCalculate", eventName, mDriverRouteControllerParams.orderId, object.toString(), mCommonParams);
        }
        // Cancels any earlier watchdog before arming a new one, so at most one timeout message
        // from this path is pending. If no further stage or result arrives within mTimeout, the
        // last event's tag is reported.
        mSlogHandler.removeMessages(TIMEOUT_MSG);
        setHandlerMsg(eventName, rid);
    }

    //清除本次算路信息
    private void clear() {
        // Only the navigation flag is cleared. The trace ids and the first-calculation marker are
        // kept.
        useNaviCalculate.set(false);
    }

    //仅当当前UUid仍是任务提交时的UUid才清除
    private synchronized void clearCalculateUUid(String traceId) {
        // traceId is the id captured when the task was posted. If createCalculateUUid ran in the
        // meantime, the newer id differs and survives.
        if (calculateUUid != null && calculateUUid.equals(traceId)) {
            calculateUUid = null;
        }
    }

    /**
     * 打印算路结果
     *
     * @param key     性能打点的key
     * @param success 结果
     * @param result  结果描述
     */
    public void calculateResultLog(String key, final boolean success, final String result) {
        // The id is captured before posting, so the clear that follows the logging cannot wipe an
        // id created after this call.
        final String traceId = calculateUUid;
        ThreadPoolManager.getInstance().postLog(() -> {
            logCalculateResult(key, success, result);
            clearCalculateUUid(traceId);
        });
    }

    private void logCalculateResult(String key, boolean success, String result) {
        // A final result ends the watchdog without arming a new one.
        mSlogHandler.removeMessages(TIMEOUT_MSG);
        // True only when the current trace id equals the id stored for the first calculation. For
        // a recalculation, or when no id is set, it is false.
        boolean isFirst = calculateUUid != null && calculateUUid.equals(mFirstCalculateSdkTraceId);
        //只有第一次算路且使用了算路接口时才结束性能打点
        if (!TextUtils.isEmpty(key)) {
            // The perf timing is closed only for the first navigation calculation. Successful runs
            // are then sampled at about 10%, and every other case discards the timing under that
            // key.
            if (isUseNaviCalculate() && isFirst) {
                if (success && isCustomLogSave()) {
                    SPerfLog.end(key, PerfCallback.getInstance(key).getPerfLogCallback());
                } else {
                    SPerfLog.remove(key);
                }
            }
        }
        try {
            // The result must be a JSON object string. If parsing fails, the original string is
            // logged without the from, sdkTraceId and first fields.
            JSONObject jsonObject = new JSONObject(result);
            if (!TextUtils.isEmpty(calculateFrom)) {
                jsonObject.put("from", calculateFrom);
                // The source is consumed here, so a later result without a new source logs no from
                // field.
                calculateFrom = null;
            }
            if (!TextUtils.isEmpty(calculateUUid)) {
                jsonObject.put("sdkTraceId", calculateUUid);
            }
            jsonObject.put("first", isFirst ? 1 : 0);

            result = jsonObject.toString();
        } catch (JSONException ignore) {

        }

        if (success) {
            SRLog.i("sctxCalculate", "onCalculateSuccess", mDriverRouteControllerParams.orderId, result, mCommonParams);
            SLbsLog.i("sctxCalculate", "onCalculateSuccess", mDriverRouteControllerParams.orderId, result, mCommonParams);
        } else {
            SRLog.e("sctxCalculate", "onCalculateFailed", mDriverRouteControllerParams.orderId, result, mCommonParams);
            SLbsLog.e("sctxCalculate", "onCalculateFailed", mDriverRouteControllerParams.orderId, result, mCommonParams);
        }
        // Runs after logging, on both success and failure.
        clear();
    }

    /**
     * 产生本次算路的UUid
     *
     * @return 本次算路的UUid
     */
    public String createCalculateUUid() {
        // A random UUID with the dashes removed, giving 32 hex characters. The assignment is
        // synchronized with clearCalculateUUid, so a clear that checks the old id cannot
        // interleave with this write.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            calculateUUid = uuid;
        }
        return uuid;
    }

    /**
     * 获取当前UUid
     *
     * @return 当前算路的UUid
     */
    public String getCalculateUUid() {
        return calculateUUid;
    }

    /**
     * 重置
     */
    public void reset() {
        // Captures the id at call time, so only that id is cleared, not one created after reset
        // was called.
        final String traceId = calculateUUid;
        ThreadPoolManager.getInstance().postLog(new Runnable() {
            @Override
            public void run() {
                resetCalculateState();
                clearCalculateUUid(traceId);
            }
        });
    }

    private void resetCalculateState() {
        isFirstCalculate = false;
        useNaviCalculate.set(false);
        mSlogHandler.removeMessages(TIMEOUT_MSG);
        // A fresh empty OrderState replaces the order, so later entries carry its default orderId.
        // mCommonParams keeps its last value until setDriverRouteControllerParams is called again.
        mDriverRouteControllerParams = new OrderState();
    }

    /**
     * An inner class, so it reads the outer instance's current fields at the moment the timeout
     * fires, not the values they had when it was armed.
     */
    public class SLogHandle extends Handler {
        public SLogHandle(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == TIMEOUT_MSG) {
                JSONObject object = new JSONObject();
                try {
                    // msg.obj is the event name given to setHandlerMsg.
                    object.put("tag", msg.obj.toString());
                    object.put("timeout", mTimeout);
                    object.put("net", NetworkServiceImpl.getInstance().getNetworkInfo());
                    object.put("status", mDriverRouteControllerParams.routeIndex);
                    object.put("first", calculateUUid != null && calculateUUid.equals(mFirstCalculateSdkTraceId) ? 1 : 0);
                    if (!TextUtils.isEmpty(calculateFrom)) {
                        object.put("from", calculateFrom);
                    }
                    if (!TextUtils.isEmpty(calculateUUid)) {
                        object.put("sdkTraceId", calculateUUid);
                    }
                    // A rid of 0 is left out, so events logged with the default rid show no rid
                    // field.
                    if (msg.arg1 != 0) {
                        object.put("rid", msg.arg1);
                    }
                } catch (JSONException ignore) {
                }
                //云控未开启超时上报时只打印本地日志
                if (!isReportTimeoutLog) {
                    // When reporting is off, the timeout goes only to SLog, without the common
                    // parameters.
                    SLog.w("sctxCalculate", "timeout", mDriverRouteControllerParams.orderId, object.toString());
                } else {
                    SRLog.w("sctxCalculate", "timeout", mDriverRouteControllerParams.orderId, object.toString(), mCommonParams);
                    SLbsLog.w("sctxCalculate", "timeout", mDriverRouteControllerParams.orderId, object.toString(), mCommonParams);
                }
            }
        }
    }

    /**
     * The tag and rid travel in the message itself, while the other timeout fields are read from
     * shared state when it fires.
     */
    private void setHandlerMsg(String tag, int rid) {
        if (mSlogHandler != null) {
            Message msg = Message.obtain(mSlogHandler);
            msg.what = TIMEOUT_MSG;
            msg.obj = tag;
            msg.arg1 = rid;
            // The delay is mTimeout milliseconds, for example 60000 with the default value.
            mSlogHandler.sendMessageDelayed(msg, mTimeout);
        }
    }

    /**
     * The common parameters are rebuilt on every call, so each entry logged afterwards carries
     * this order's sessionId.
     */
    public void setDriverRouteControllerParams(OrderState driverRouteControllerParams) {
        // 更新公共参数
        mDriverRouteControllerParams = driverRouteControllerParams;
        updateCommonParams();
    }

    private void updateCommonParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("biz", mDriverRouteControllerParams.sessionId);
            String sdkKey = SCTXConfig.getSdkKey();
            // Only keys longer than 8 characters are added, trimmed to their first 8. A
            // 10-character key such as abcdef1234 becomes abcdef12, and a key of 8 or fewer
            // characters adds no key field.
            if (!TextUtils.isEmpty(sdkKey) && sdkKey.length() > 8) {
                obj.put("key", sdkKey.substring(0, 8));
            }
        } catch (JSONException ignore) {
        }
        mCommonParams = obj.toString();
    }
}
