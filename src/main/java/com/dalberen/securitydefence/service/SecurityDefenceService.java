/*
 * Runs a singleton service that takes audio, motion-sensor, GPS, order, behavior and ASR input,
 * passes it to analysis tasks, and reports their results through a caller-supplied set of
 * delegates. asyncLoad checks the config and sets up the shared AudioDataSource. It then asks the
 * network delegate for a model and config, and modelRequestCallback loads tasks into the
 * TaskManager and moves the service to READY. start and stop switch between READY and RUNNING
 * under the write lock, and the put methods forward data under the read lock only while RUNNING.
 * Task output comes back through onResult and onASRResult and goes to the service delegate.
 */
package com.dalberen.securitydefence.service;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalberen.securitydefence.bean.GpsInfo;
import com.dalberen.securitydefence.bean.ModelResult;
import com.dalberen.securitydefence.bean.OrderInfo;
import com.dalberen.securitydefence.bean.SecurityDefenceASRResult;
import com.dalberen.securitydefence.delegate.INetworkDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.AsrResultListener;
import unnamed.TaskManager;
import unnamed.AudioDataSource;
import unnamed.ModelResultListener;
import unnamed.FileUtil3;

/**
 * The constructor passes this object to TaskManager as both listeners, so model results arrive at
 * onResult and ASR results at onASRResult.
 */
public class SecurityDefenceService implements ModelResultListener, AsrResultListener {

    private static final String TAG = SecurityDefenceService.class.getCanonicalName();

    /**
     * The put methods take the read lock, so many pushes can run at once; start and stop take the
     * write lock, so a status change and the start or stop of collection never overlap a push.
     */
    private ReentrantReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    // 安全卫士配置信息
    private SecurityDefenceConfig mConfig;

    /**
     * Stays empty until a config response is parsed; after that it holds the config's "version"
     * value, which is null if the key is absent, and it is added to every model result as
     * config_ver.
     */
    private String configVersion = "";

    // 构造私有化
    private SecurityDefenceService() {
        // The data source is created first because the TaskManager is built around it.
        mDataCenter = new AudioDataSource();
        mTaskManager = new TaskManager(mDataCenter, this, this);
    }

    /**
     * 使用静态内部类实现单例模式
     *
     * @return 单例对象
     */
    public static SecurityDefenceService getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The JVM initialises this holder class once, on first use, so the constructor runs a single
     * time even if several threads call getInstance together.
     */
    public static class SingletonHolder {
        public final static SecurityDefenceService instance = new SecurityDefenceService();

        public static SecurityDefenceService getInstance() {
            return instance;
        }
    }

    /**
     * The normal path is INIT, then LOADING in asyncLoad, READY after tasks load, and RUNNING
     * after start; stop goes back to READY, and a failed load goes back to INIT.
     */
    public enum STATUS {
        INIT,
        LOADING,
        READY,
        RUNNING
    }

    private STATUS curStatus = STATUS.INIT;

    public static final int SD_MODEL_EVENT_DISTRACTION = 1000;     //疲劳驾驶
    public static final int SD_MODEL_EVENT_ACCIDENT = 1001;        //碰撞,摔倒,异侧
    public static final int SD_MODEL_EVENT_DOOR_OPEN = 1002;       //行驶不关门

    public static final int SD_CONFIG_INVALID = 1002;              //配置错误

    public static final int SD_MODEL_LOAD_FAILED = 1001;           //模型加载失败
    public static final int SD_TASK_LOAD_FAILED = 2001;            //任务模块加载失败

    // 获取SDK版本号
    public static String getSdkVersion() {
        // getVersion returns this value, and onResult adds it to every model result as sdk_ver.
        return "5.1.1";
    }

    /**
     * The network delegate calls this after requestModelAndConfig. Errors are forwarded to the
     * service delegate, and status is reset to INIT so asyncLoad can be tried again.
     */
    private INetworkDelegate.IModelRequestCallback modelRequestCallback = new INetworkDelegate.IModelRequestCallback() {
        @Override
        public void onError(int code, String msg) {
            curStatus = STATUS.INIT;
            // mConfig is stored before the request is sent, so in the normal asyncLoad flow it is
            // already set when this runs.
            if (mConfig != null) {
                mConfig.securityDefenceDelegate.serviceDelegate.onError(code, msg);
            }
        }

        @Override
        public void onResponse(String config, String modelPath) {
            // An empty or null config goes back to INIT without calling the service delegate,
            // unlike onError, so callers only see that nothing loaded.
            if (!TextUtils.isEmpty(config)) {
                try {
                    // A parse failure or an exception from loadTasks falls into the catch below
                    // and also resets to INIT without notice.
                    JSONObject jsonObject = JSON.parseObject(config);
                    configVersion = jsonObject.getString("version");
                    // onLoad is called only when every step succeeds; a false return from
                    // loadTasks just resets to INIT.
                    if (mTaskManager.loadTasks(jsonObject, modelPath)) {
                        curStatus = STATUS.READY;
                        if (mConfig != null) {
                            mConfig.securityDefenceDelegate.serviceDelegate.onLoad();
                        }
                    } else {
                        curStatus = STATUS.INIT;
                    }
                } catch (Exception e) {
                    curStatus = STATUS.INIT;
                }

            } else {
                curStatus = STATUS.INIT;
            }
        }
    };

    public String getConfigVersion() {
        return configVersion;
    }

    /**
     * 加载模型和配置信息
     *
     * @param config
     */
    public void asyncLoad(SecurityDefenceConfig config) {
        // This log line is written before the monitor is entered and a second one inside it, so
        // the two timestamps show how long the call waited.
        if (config != null && config.securityDefenceDelegate != null && config.securityDefenceDelegate.logDelegate != null) {
            config.securityDefenceDelegate.logDelegate.warn(TAG,"SecurityDefenceService.asyncLoad outlock:"+System.currentTimeMillis());
        }
        // Holding the monitor makes the status check and the move to LOADING one step, so of two
        // calls made together only one starts a load; later calls made while LOADING, READY or
        // RUNNING return at once.
        synchronized (this) {
            if (config != null && config.securityDefenceDelegate != null && config.securityDefenceDelegate.logDelegate != null) {
                config.securityDefenceDelegate.logDelegate.warn(TAG,"SecurityDefenceService.asyncLoad inLock:"+System.currentTimeMillis()+"CurStatus:"+curStatus.name());
            }
            if (curStatus != STATUS.INIT) {
                return;
            }
            // The status moves to LOADING before the config is checked; a config missing any
            // delegate or the work dir goes back to INIT and no callback is made.
            curStatus = STATUS.LOADING;
            if (config == null || config.securityDefenceDelegate == null
                    || config.securityDefenceDelegate.logDelegate == null
                    || config.securityDefenceDelegate.serviceDelegate == null
                    || config.securityDefenceDelegate.networkDelegate == null
                    || TextUtils.isEmpty(config.workDir)) {
                curStatus = STATUS.INIT;
                return;

            }
            mConfig = config;
            mDataCenter.setSampleRate(mConfig.getAttributes().getSampleRate());
            mDataCenter.setBitsPerChannel(mConfig.getAttributes().getBitsPerChannel());
            mDataCenter.setChannelCount(mConfig.getAttributes().getChannelCount());
            mDataCenter.setWorkDir(config.workDir);
            // This must follow the assignment of mConfig, because getDisableTaskList reads it.
            mDataCenter.setDisableTaskList(getDisableTaskList());
            //清理模型缓存文件
            FileUtil3.deleteRecursively(mConfig.workDir + File.separator + "temp");
            // The first argument is null; the reply arrives through modelRequestCallback, which
            // sets the next status.
            mConfig.securityDefenceDelegate.networkDelegate.requestModelAndConfig(null,modelRequestCallback);
        }
    }

    /**
     * Returns ["ASRTask"] when ASR sampling is disabled in the config, and an empty list
     * otherwise.
     */
    private ArrayList<String> getDisableTaskList() {
        ArrayList<String> list = new ArrayList<String>();
        if (!mConfig.getAsrSampleInfo().enable) {
            list.add("ASRTask");
        }
        return list;
    }

    private AudioDataSource mDataCenter;

    private TaskManager mTaskManager;


    private void lockRead() {
        mReadWriteLock.readLock().lock();
    }

    private void unlockRead() {
        mReadWriteLock.readLock().unlock();
    }

    private void lockWrite() {
        mReadWriteLock.writeLock().lock();
    }

    private void unlockWrite() {
        mReadWriteLock.writeLock().unlock();
    }

    /**
     * lv uses the android.util.Log level constants; any other level, such as VERBOSE, is dropped,
     * and nothing is logged until asyncLoad has stored a config.
     */
    public void log(String tag, int lv, String msg) {
        if (mConfig != null && mConfig.securityDefenceDelegate != null
                && mConfig.securityDefenceDelegate.logDelegate != null) {
            switch (lv) {
                case Log.DEBUG:
                    mConfig.securityDefenceDelegate.logDelegate.debug(tag, msg);
                    break;
                case Log.INFO:
                    mConfig.securityDefenceDelegate.logDelegate.info(tag, msg);
                    break;
                case Log.ERROR:
                    mConfig.securityDefenceDelegate.logDelegate.error(tag, msg);
                    break;
                case Log.WARN:
                    mConfig.securityDefenceDelegate.logDelegate.warn(tag, msg);
                    break;
            }

        }
    }

    // ----------------------------   资料提供函数    --------------------------------------

    // 提供原始数据
    public void putAudioData(short[] data,
                             final int len,
                             final long timestamp,
                             final long endTimestamp,
                             final int sampleRate) {
        lockRead();
        try {
            // Input is dropped with a warning unless the service is RUNNING and the buffer holds
            // at least one sample; for example, len 0 is rejected even if the array is full.
            if (curStatus != STATUS.RUNNING
                    || data == null
                    || data.length == 0
                    || len <= 0) {
                log(TAG, Log.WARN, "put audio data failed!");
                return;
            }
            mDataCenter.putAudioData(
                    data,
                    len,
                    timestamp,
                    endTimestamp,
                    sampleRate);
        } finally {
            unlockRead();
        }
    }

    //提供ASR采样音频
    public void putASRSampleData(short[] data,
                                 final int len,
                                 final long timestamp,
                                 final long endTimestamp,
                                 final int sampleRate,
                                 final String id,
                                 org.json.JSONObject extra) {
        // This check runs before the lock is taken; when sampling is off, the data is dropped
        // without a warning.
        if (mConfig == null || mConfig.getAsrSampleInfo() == null || !mConfig.getAsrSampleInfo().enable) {
            return;
        }
        lockRead();
        try {
            if (curStatus != STATUS.RUNNING
                    || data == null
                    || data.length == 0
                    || len <= 0
                    || extra == null) {
                log(TAG, Log.WARN, "put ars sample data failed!");
                return;
            }
            // extra is passed on as its JSON string form.
            mDataCenter.putASRSampleData(
                    data,
                    len,
                    timestamp,
                    endTimestamp,
                    sampleRate,
                    id,
                    extra.toString());
        } finally {
            unlockRead();
        }
    }

    // 提供陀螺仪数据
    public void putIMUGyr(final float[] gyr, final long timestamp) {
        // Same read-lock pattern as putAudioData: gyroscope data is forwarded only while RUNNING
        // and non-null.
        lockRead();
        try {
            if (curStatus != STATUS.RUNNING
                    || gyr == null) {
                log(TAG, Log.WARN, "put imu gyr failed!");
                return;
            }
            mDataCenter.putIMUGyr(gyr, timestamp);
        } finally {
            unlockRead();
        }
    }

    // 加速度
    public void putIMUACC(final float[] acc, final long timestamp) {
        lockRead();
        try {
            if (curStatus != STATUS.RUNNING
                    || acc == null) {
                log(TAG, Log.WARN, "put imu acc failed!");
                return;
            }
            mDataCenter.putIMUACC(acc, timestamp);
        } finally {
            unlockRead();
        }
    }

    // 磁力计数据提供
    public void putIMUMag(final float[] mag, final long timestamp) {
        lockRead();
        try {
            if (curStatus != STATUS.RUNNING
                    || mag == null) {
                log(TAG, Log.WARN, "put imu mag failed!");
                return;
            }
            mDataCenter.putIMUMag(mag, timestamp);
        } finally {
            unlockRead();
        }
    }

    // 提供GPS数据
    public void putGPSData(GpsInfo gpsInfo) {
        lockRead();
        try {
            if (curStatus != STATUS.RUNNING
                    || gpsInfo == null) {
                log(TAG, Log.WARN, "put gps data failed!");
                return;
            }
            mDataCenter.putGPSData(gpsInfo);
        } finally {
            unlockRead();
        }
    }

    public void putOrderInfo(OrderInfo orderInfo, final long timestamp) {
        lockRead();
        try {
            if (curStatus != STATUS.RUNNING
                    || orderInfo == null) {
                log(TAG, Log.WARN, "put order info data failed!");
                return;
            }
            mDataCenter.putOrderInfo(orderInfo,timestamp);
        } finally {
            unlockRead();
        }
    }

    // 提供行为数据
    public void putBehaviorEvent(final int type, final String info, final long timestamp) {
        lockRead();
        try {
            // Unlike the other put methods, this one drops events outside RUNNING without logging
            // a warning.
            if (curStatus != STATUS.RUNNING) {
                return;
            }
            mDataCenter.putBehaviorEvent(type, info, timestamp);
        } finally {
            unlockRead();
        }
    }

    public void putASRResult(String id, String text, long benginTime) {
        lockRead();
        try {
            // Only the text is checked; a null or empty id is passed through as it is.
            if (curStatus != STATUS.RUNNING
                    || TextUtils.isEmpty(text)) {
                log(TAG, Log.WARN, "put asr data failed!");
                return;
            }
            mDataCenter.putASRResult(id, text, benginTime);
        } finally {
            unlockRead();
        }
    }



    // ------------------   其他信息接口  -----------------------------------------------------------------

    // 获取当前安全卫士状态
    public STATUS getState() {
        // Reads the field directly, without taking either lock.
        return curStatus;
    }

    /**
     * 启动安全卫士
     */
    public void start() {
        getInstance().log(TAG, Log.WARN, "SecurityDefenceService.start outLock:"+System.currentTimeMillis());
        // The start and stop logs go through the same singleton's log method, which stays silent
        // until a config has been stored.
        lockWrite();
        getInstance().log(TAG, Log.WARN, "SecurityDefenceService.start inLock:"+System.currentTimeMillis()+"CurStatus:"+curStatus.name());
        try {
            // Runs only from READY, so calling start before loading has finished, or calling it
            // twice, logs a warning and does nothing.
            if (curStatus != STATUS.READY) {
                getInstance().log(TAG, Log.WARN, "start before loaded or call twice");
                return;
            }
            // The status changes before tasks and collection start, but all of it happens under
            // the write lock, so no put call sees RUNNING until start has returned.
            curStatus = STATUS.RUNNING;
            mTaskManager.start();
            mDataCenter.startCollect();
            mConfig.securityDefenceDelegate.serviceDelegate.onStart();
        } finally {
            unlockWrite();
        }
    }

    /**
     * 停止安全卫士
     */
    public void stop() {
        getInstance().log(TAG, Log.WARN, "SecurityDefenceService.stop outLock:"+System.currentTimeMillis());
        lockWrite();
        getInstance().log(TAG, Log.WARN, "SecurityDefenceService.stop inLock:"+System.currentTimeMillis()+",CurStatus:"+curStatus.name());
        try {
            // Does nothing, without a warning, when the service is not running.
            if (curStatus != STATUS.RUNNING) {
                return;
            }
            curStatus = STATUS.READY;
            // Collection stops before the tasks do, the reverse of the order in start.
            mDataCenter.stopCollect();
            mTaskManager.stop();
            mConfig.securityDefenceDelegate.serviceDelegate.onStop();
        } finally {
            unlockWrite();
        }
    }

    /**
     * Sends the error to the service delegate and then logs it; this needs mConfig, so it works
     * only after asyncLoad has accepted a config.
     */
    public void onError(int code, String msg) {
        mConfig.securityDefenceDelegate.serviceDelegate.onError(code, msg);
        mConfig.securityDefenceDelegate.logDelegate.error(TAG, "code:" + code + "," + msg);
    }

    @Override
    public void onResult(int modelId, String info, String dataId, String srcDataId) {
        // Any failure, such as info that is not JSON or an unset mConfig, drops the result without
        // notice.
        try {
            JSONObject jsonObject = JSON.parseObject(info);
            // For example, an info of {"a":1} is sent on as
            // {"a":1,"sdk_ver":"5.1.1","config_ver":<config version>}.
            jsonObject.put("sdk_ver", getVersion());
            jsonObject.put("config_ver", getConfigVersion());
            ModelResult modelResult = new ModelResult(modelId,
                    jsonObject.toJSONString(),
                    dataId,
                    srcDataId);
            mConfig.securityDefenceDelegate.serviceDelegate.onModelEvent(modelResult);
        } catch (Exception e) {
        }
    }

    public String getVersion() {
        return getSdkVersion();
    }

    @Override
    public void onASRResult(String data, String alg) {
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            // Expects an "asr_res_local" object with dataId, text and timestamp; if it or its
            // timestamp is missing, the NullPointerException that follows is caught and the result
            // is dropped.
            JSONObject localAsrJson = jsonObject.getJSONObject("asr_res_local");
            String dataId = localAsrJson.getString("dataId");
            String text = localAsrJson.getString("text");
            long benignTime = localAsrJson.getLong("timestamp");
            //把="asr_res_local"属性删除,
            jsonObject.remove("asr_res_local");

            mConfig.securityDefenceDelegate.serviceDelegate.onASRResult(new SecurityDefenceASRResult(
                    dataId,
                    jsonObject,
                    text,
                    benignTime
            ));
        } catch (Exception e) {

        }

    }

}
