/*
 * Keeps the push connection alive by polling. The private constructor starts a 20-second interval
 * on the IO scheduler that calls checkReconnect. That method fetches fresh MQTT config from the
 * server when none is stored or the connection status is anything but 1 or 2. getMqttConnInfo
 * drops overlapping requests with the connecting flag. On success it stores the config in DZPush
 * and re-uploads the push id; on other errors it only clears the flag. Locks are taken in a fixed
 * order along this path: syncLock first, then the instance monitor.
 */
package com.torretro.dazhongcx.manager;

import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torrofen.push.DZPush;
import com.torrofen.push.model.DZMqttConfig;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.newApi.SysApi;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 长连接建立通知优化机制
 */
public class MqttConnectManager {
    private static String TAG = "MQTTConnect";
    /**
     * True from the moment a config request is sent until its success or other-error callback
     * runs. While it is true, further fetch attempts return early.
     */
    private boolean connecting = false;
    private static MqttConnectManager instance;
    private static ReentrantLock lock = new ReentrantLock();
    private static Object syncLock = new Object();

    public static MqttConnectManager getInstance() {
        // Creation is guarded because the constructor starts the polling timer, and a second
        // instance would start a second timer.
        lock.lock();
        try {
            if (instance == null) {
                instance = new MqttConnectManager();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    private MqttConnectManager() {
        // 每20秒检查一次连接状态
        Flowable.interval(20, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                checkReconnect();
            }
        });
    }

    public void checkReconnect() {
        //判读是否需要重新获取连接信息
        synchronized (syncLock) {
            LogTagUtils.logInfo(TAG, "检查需要重新连接MQTT信息");
            // Starts true, so a missing config or any status other than 1 or 2 leads to a fetch,
            // unknown values included. For example, status 3 only logs and then falls through to
            // getMqttConnInfo.
            boolean needReconn = true;
            DZMqttConfig config = DZPush.getDZMqttConfig();
            if (config == null) {
                LogTagUtils.logInfo(TAG, "检测到MQTT Config信息没有，需要进行连接");
                needReconn = true;
            } else {
                int connectStatus = DZPush.getMqttConnectStatus();
                LogTagUtils.logInfo(TAG, "当前MQTT连接状态：" + connectStatus);
                if (connectStatus == 1 || connectStatus == 2) {
                    LogTagUtils.logInfo(TAG, "当前MQTT正在进行连接中或者已经连接");
                    needReconn = false;
                } else if (connectStatus == 0 || connectStatus == 3) {
                    LogTagUtils.logInfo(TAG, "当前MQTT处于未连接或者已经关闭连接状态，进行下一步检查");
                }
            }
            if (needReconn) {
                getMqttConnInfo();
            }
        }
        return;
    }

    /**
     * 流程异常 没收到连接信息 或者 断开连接了就重新连接
     */
    public synchronized void getMqttConnInfo() {
        if (connecting) {
            LogTagUtils.logInfo(TAG, "当前正在调用服务器接口获取MQTT配置信息，故不在进行处理");
            return;
        }
        LogTagUtils.logInfo(TAG, "开始调用接口，获取MQTT配置信息");
        // Set before the asynchronous call. The callbacks run later, so a check arriving inside
        // that window hits the early return above.
        connecting = true;
        SysApi sysApi = new SysApi();
        sysApi.getMqttConfig(new RxJavaSubscribeHelper<BaseResponse<DZMqttConfig>>(AppContext.getAppContext(),
                false, false) {
            @Override
            public void onResult(BaseResponse<DZMqttConfig> response) {
                LogTagUtils.logPush("阿里设备ID到服务器成功");
                LogTagUtils.logInfo(TAG, "MQTT配置信息获取成功，现在可以使用了-------");
                connecting = false;
                //保存获取到的mqtt配置信息
                DZPush.configMqtt(response.getData());
                // The config is stored with DZPush first. The submit flag is then cleared, and
                // only after that is the push id uploaded.
                UserInfoManager.getInstance().setClientIdSubmitSuccess(false);
                UserInfoManager.getInstance().uploadPushId();
            }

            @Override
            protected void onOtherError(ApiException baseexception) {
                super.onOtherError(baseexception);
                // Clearing the flag on failure lets the next 20-second check try again.
                connecting = false;
            }
        });
    }
}
