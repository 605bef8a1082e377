/*
 * Installs the SDK's platform services into AmapContext and HeaderConfig in one static call made
 * before location work starts. It marks the process as non-main, then sets up the context, work
 * paths, header identity from AutoNaviLocationParam, platform status, device info, security,
 * storage, database, signal modules, logging, work looper, uptunnel and network, and finally the
 * age estimator. Order matters where a later step uses an earlier one, for example the signal
 * manager must exist before it receives the work looper.
 */
package com.amap.location.sdk;

import android.content.Context;
import android.os.Looper;

import com.amap.location.base.AppContextHolder;
import com.amap.location.base.DeviceInfoImpl;
import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.sdk.adapter.VersionInfo;
import com.amap.location.sdk.adapter.LogAdapter;
import com.amap.location.sdk.adapter.NetworkAdapter;
import com.amap.location.sdk.adapter.UptunnelImpl;
import com.amap.location.security.SecurityImpl;
import com.amap.location.signal.impl.provider.SignalProviderImpl;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.header.HeaderConfig;

public class SdkInitializer {

  public static void initialize(Context context, AutoNaviLocationParam param, Looper looper) {
    //设置非主进程
    MessageCenter.setMainProcess(false);

    AppContextHolder.init(context);

    //初始化上下文
    AmapContext.initContext(context);
    //重置debug
    AmapContext.DEBUG = false;
    //初始化线程管理器
    AmapContext.initHandlerThreadManager(new com.amap.location.base.thread.HandlerThreadManagerImpl());
    //初始化工作目录
    java.io.File externalDir = context.getExternalFilesDir(null);
    // When getExternalFilesDir returns null, for example with external storage unavailable, the
    // internal files directory is used for both paths, so neither path is ever null.
    AmapContext.initWorkPath(context.getFilesDir().getAbsolutePath(),
        (externalDir != null ? externalDir : context.getFilesDir()).getAbsolutePath());
    //头部 配置信息
    HeaderConfig.setProductVersion("12.10.22.101");
    HeaderConfig.setProcessName(context.getPackageName());
    HeaderConfig.setVersionName("12.10.22.101");

    HeaderConfig.setVersionCode("1210");
    HeaderConfig.setCollVersion(VersionInfo.getCollVersion());
    HeaderConfig.setProductId((byte) 6);
    HeaderConfig.setAdiu(param.uuid);
    HeaderConfig.setTid(param.tid);
    HeaderConfig.setOaid(param.oaid);
    HeaderConfig.setLicense(param.license);
    HeaderConfig.setAppKey(param.appKey);
    // The app key also fills the map key; param supplies no separate map key.
    HeaderConfig.setMapkey(param.appKey);
    //平台状态
    AmapContext.initPlatformStatus(new com.amap.location.base.status.PlatformStatusImpl());
    //设置device信息
    DeviceInfoImpl.Options options = new DeviceInfoImpl.Options();
    // enabled is the only option set; every other option keeps its default.
    options.enabled = true;
    HeaderConfig.setDeviceInfoImpl(new DeviceInfoImpl(options));
    //设置安全模块实现
    AmapContext.initSecurity(new SecurityImpl());
    AmapContext.initKeyValueStorerManager(new com.amap.location.base.storage.KeyValueStorerManagerImpl());
    //初始化DB
    AmapContext.initDB(new com.amap.location.base.db.DatabaseImpl());
    //初始化信号模块
    AmapContext.initSignalProvider(new SignalProviderImpl());
    AmapContext.initSignalManager(new com.amap.location.signal.SignalManagerImpl());
    //初始化日志
    AmapContext.initLog(new LogAdapter(param.logImpl));
    //初始化工作looper
    com.amap.location.base.thread.WorkLooper dlooper = new com.amap.location.base.thread.WorkLooper(looper);
    AmapContext.initWorkLooper(dlooper);
    // This call relies on initSignalManager having run above. It hands the signal manager the same
    // WorkLooper, which wraps the caller's looper, that AmapContext uses.
    AmapContext.getSignalManager().setWorkLooper(dlooper);

    AmapContext.initUptunnel(new UptunnelImpl());
    // Both the network adapter and the log adapter above wrap implementations supplied by the
    // caller in param.
    AmapContext.initNetwork(new NetworkAdapter(param.networkImpl));

    //初始化年龄估计模块
    AgeEstimatorManager.getInstance().init();
  }

}
