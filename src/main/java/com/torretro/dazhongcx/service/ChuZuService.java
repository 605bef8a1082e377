package com.torretro.dazhongcx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.business.bean.GPSUpload;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.manager.DaemonDataManager;
import com.ixdevan.module.business.service.BaseClientService;
import com.ixdevan.module.business.task.BackgroundTask;
import com.ixdevan.module.business.task.LogTask;
import com.ixdevan.util.AndroidUtils;
import com.ixdevan.util.DeviceUtils;
import com.torrofen.push.DZPush;
import com.torretro.dazhongcx.manager.MqttConnectManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.DZGPSMessage;
import com.torretro.dazhongcx.task.ChuzPushTask;
import com.torretro.dazhongcx.utils.ChuZuLogTagUtils;
import com.torretro.dazhongcx.utils.Constants;
import com.ixdevan.module.business.helper.HttpHostHelper;
import com.torretro.dazhongcx.utils.PasswordUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位服务类
 */
public class ChuZuService extends BaseClientService {

    protected List<BackgroundTask> backgroundTasks = new ArrayList<>();
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private LinkedBlockingDeque<LogInfo> logQueue;

    private DZGPSMessage gpsMessage;
    private boolean useOldGpsApi = false;

    @Override
    public void onCreate() {
        super.onCreate();
        if(Build.VERSION.SDK_INT>=26) {
            String CHANNEL_ONE_ID = "dzcx_channel";
            String CHANNEL_ONE_NAME = "dzcx";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
            //给app通知说明，第一个参数是CHANNEL_ONE_ID
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build();
            startForeground(1, notification);
        }
        MqttConnectManager.getInstance().checkReconnect();

        startPushTask();
        for (BackgroundTask task : backgroundTasks) {
            task.start();
        }

        DZPush.clearExpiredMessages();
        ChuZuLogTagUtils.logError("--onCreate----");

        initGpsMessage();
    }

    private void initGpsMessage() {
        gpsMessage = new DZGPSMessage();
        DZGPSMessage.ClientInfo client = new DZGPSMessage.ClientInfo("com.torretro.dazhongcx.chuz", "android",
                "4.4.0");
        gpsMessage.setClient(client);

        DZGPSMessage.DeviceInfo device = new DZGPSMessage.DeviceInfo(DeviceUtils.getDeviceId());
        gpsMessage.setDevice(device);

        gpsMessage.getCar().setIsMirror(false);
    }

    // 实现定位回调
    @Override
    protected void onLocationUpdate(DZLocation location) {
        String cid = UserInfoManager.getInstance().getUserId();
        String phone = UserInfoManager.getInstance().getUserPhone();
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(phone)) {
            ChuZuLogTagUtils.logError("没有司机的cid或者手机号码，无法上传GPS点");
            return;
        }
        if (location == null || location.latLon == null || location.latLon.latitude <= 0
                || location.latLon.longitude <= 0) {
            ChuZuLogTagUtils.logError("GPS定位点，检测到回调过来的经纬度有问题，故不上传");
            return;
        }
        gpsMessage.reset();
        gpsMessage.getCar().setIsMirror(false);

        fillGpsFields(location);

        fillDriverInfo(Integer.parseInt(cid), phone);

        fillCarNumber();

        GPSUpload location1 = new GPSUpload();
        if (useOldGpsApi) {
            location1.setUserGPSOld(1);
            location1.setGpsUploadUrl(HttpHostHelper.getGpsHost() + "lbs-server/m/v1/gps/uploadGpsInfoV1");
            location1.setHeadJson(buildHeadJson());
            location1.setBodyJson(buildLocationJson(location, cid, phone));
        } else {
            location1.setUserGPSOld(0);
            location1.setGpsUploadUrl(HttpHostHelper.getGpsHost()+ "dzcx_cz/m/v1/gps/uploadGpsInfoV1");
            location1.setBodyJson(buildGpsBodyJson());
        }

        if (daemonService != null) {
            try {
                daemonService.uploadGps(location1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void fillGpsFields(DZLocation location) {
        gpsMessage.getGps().setAccuracy(location.accuracy);
        gpsMessage.getGps().setAltitude(location.altitude);
        gpsMessage.getGps().setCity(location.city);
        gpsMessage.getGps().setCityCode(location.cityCode);
        gpsMessage.getGps().setDeviceTime(location.deviceTime);
        gpsMessage.getGps().setLat(location.latLon.latitude);
        gpsMessage.getGps().setLocationType(location.locationType);
        gpsMessage.getGps().setLon(location.latLon.longitude);
        gpsMessage.getGps().setOrientation(location.orientation);
        gpsMessage.getGps().setSpeed(location.speed);
    }

    private void fillDriverInfo(int driverId, String phone) {
        gpsMessage.getDriver().setDriverId(driverId);
        gpsMessage.getDriver().setAppPhone(phone);
        gpsMessage.getDriver().setBusinessType("0");
        gpsMessage.getDriver().setProductType("TAXI");
        try {
            gpsMessage.getDriver().setBusinessAuthority(Integer.parseInt(UserInfoManager.getInstance().getBusinessAuthority()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        gpsMessage.getDriver().setCityCode(UserInfoManager.getInstance().getCityId()+"");
    }

    private void fillCarNumber() {
        gpsMessage.getCar().setCarNo(SharePreferencesManager.getInstance().readString("carNumber"));
    }

    private String buildGpsBodyJson() {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("body", gpsMessage.toJson());
            bodyJson.put("head", buildHeadJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
            LogTagUtils.logDaemon("gpsUpload 数据上传格式化错误:" + e.getMessage());
        }
        return bodyJson.toString();
    }

    private String buildHeadJson() {
        JSONObject headJson = new JSONObject();
        try {
            long currentTime = System.currentTimeMillis();
            Date date = new Date(currentTime);
            String time = ChuZuService.dateFormat.format(date);
            String version = AndroidUtils.getVersion();
            headJson.put("screenx", "" + AndroidUtils.getScreenX());
            headJson.put("screeny", "" + AndroidUtils.getScreenY());
            headJson.put("mos", "android" + AndroidUtils.getOsVersion());
            headJson.put("ver", version);
            headJson.put("aid", "com.torretro.dazhongcx.chuz");
            headJson.put("channel", AndroidUtils.getChannel());
            headJson.put("imei", DeviceUtils.getDeviceId());
            headJson.put("businessType", "0");
            headJson.put("de", time);
            headJson.put("phone", UserInfoManager.getInstance().getUserPhone());
            headJson.put("id", UserInfoManager.getInstance().getUserId());
            String passwordPrefix = PasswordUtil.encryptPassword(null, true);
            headJson.put("cd", PasswordUtil.encryptPassword(passwordPrefix + time + "com.torretro.dazhongcx.chuz" + version, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headJson.toString();
    }

    private JSONObject buildHeadJsonObject() {
        JSONObject headJson = new JSONObject();
        try {
            long currentTime = System.currentTimeMillis();
            Date date = new Date(currentTime);
            String time = ChuZuService.dateFormat.format(date);
            String version = AndroidUtils.getVersion();
            headJson.put("screenx", "" + AndroidUtils.getScreenX());
            headJson.put("screeny", "" + AndroidUtils.getScreenY());
            headJson.put("mos", "android" + AndroidUtils.getOsVersion());
            headJson.put("ver", version);
            headJson.put("aid", "com.torretro.dazhongcx.chuz");
            headJson.put("channel", AndroidUtils.getChannel());
            headJson.put("imei", DeviceUtils.getDeviceId());
            headJson.put("businessType", "0");
            headJson.put("de", time);
            headJson.put("phone", UserInfoManager.getInstance().getUserPhone());
            headJson.put("id", UserInfoManager.getInstance().getUserId());
            String passwordPrefix = PasswordUtil.encryptPassword(null, true);
            headJson.put("cd", PasswordUtil.encryptPassword(passwordPrefix + time + "com.torretro.dazhongcx.chuz" + version, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headJson;
    }

    private String buildLocationJson(DZLocation state, String cid, String phone) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("cid", cid);
            bodyJson.put("phone", phone);
            bodyJson.put("lat", state.latLon.latitude);
            bodyJson.put("lon", state.latLon.longitude);
            bodyJson.put("speed", state.speed);
            bodyJson.put("altitude", state.altitude);
            bodyJson.put("orientation", state.orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodyJson.toString();
    }

    @Override
    public void onLocationPermissionError() {
        ChuZuLogTagUtils.logError("location service permission error");
    }

    /**
     * 日志保存
     */
    private void startLogTask() {
        logQueue = DaemonDataManager.getInstance().getData("LOG_SAVE", LinkedBlockingDeque.class);
        if (logQueue == null) {
            logQueue = new LinkedBlockingDeque<>();
            DaemonDataManager.getInstance().putData("LOG_SAVE", logQueue);
        }

        LogTask logTask = new LogTask() {
            @Override
            protected void doWork() {
                try {
                    if (daemonService != null) {
                        LogInfo log = logQueue.take();
                        ChuZuLogTagUtils.logError("receive log info from queue:" + (log == null ? "null" : log.toString()));
                        try {
                            daemonService.uploadLog(log);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        logTask.setDaemon(true);
        logTask.start();
    }

    private void startPushTask() {
        // 客户端推送消息循环队列
        LinkedBlockingDeque messageLoopQueue = DaemonDataManager.getInstance()
                .getData("DZPUSH_MESSAGE_LOOP", LinkedBlockingDeque.class);
        if (messageLoopQueue == null) {
            messageLoopQueue = new LinkedBlockingDeque<>();
            DaemonDataManager.getInstance().putData("DZPUSH_MESSAGE_LOOP", messageLoopQueue);
        }

        BackgroundTask pushTask = new ChuzPushTask();
        pushTask.setDaemon(true);
        backgroundTasks.add(pushTask);
    }

    @Override
    protected void onStopWork() {
        for (BackgroundTask task : backgroundTasks) {
            task.setIsContinue(false);
        }
        backgroundTasks.clear();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        ChuZuLogTagUtils.logError("----onTaskRemoved---");
        destroyService(rootIntent);
    }

    private void destroyService(Intent intent) {
        stopSelf();
    }

    @Override
    protected void onDaemonConnected() {
        startLogTask();

        try {
            //---- 通过返回值获取真正日志保存的路径
            Constants.setLogDBSavePath(daemonService.execute(Constants.getLogSaveDir()));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
