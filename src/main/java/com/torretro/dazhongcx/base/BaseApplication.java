/*
 * Initializes the app's third-party libraries. A static block installs classic refresh header and
 * footer factories for every SmartRefreshLayout before any instance exists. _onCreate stores the
 * singleton, then sets up speech, network interceptors, the hot-fix and upgrade SDK, MMKV storage
 * and activity-stack tracking, and finally queues cleanup of a leftover upgrade download on a
 * background thread. _onCreateMore initializes push, and upgrades reported by the SDK are turned
 * into an UpgradeResult that opens DownLoadVersionActivity.
 */
package com.torretro.dazhongcx.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixdevan.DZCXSDK;
import com.ixdevan.DZSDKConfig;
import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.base.upgrade.hotfix.HotFixBuilder;
import com.ixdevan.module.business.BaseBusinessApp;
import com.ixdevan.module.business.bean.UpgradeResult;
import com.ixdevan.module.business.core.http.interceptor.CommonInterceptor;
import com.ixdevan.module.business.core.http.interceptor.InterceptorUtils;
import com.ixdevan.module.business.core.http.interceptor.JHttpLoggingInterceptor;
import com.ixdevan.module.business.service.ExecutorServices;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.ixdevan.util.AndroidUtils;
import com.ixdevan.util.FileUtils;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.Version;
import com.torrofen.push.DZPush;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.mmkv.MMKV;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.FileHttpLoggingInterceptor;
import com.torretro.dazhongcx.manager.ActivityStackManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.module.update.DownLoadVersionActivity;
import com.torretro.dazhongcx.push.DZPushCallbackImpl;

import java.io.File;

/**
 * 第三方库初始化
 */

public class BaseApplication extends BaseBusinessApp {

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Each time a header is created, the layout's primary color is set to white.
                layout.setPrimaryColorsId(android.R.color.white);
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * This is assigned at the start of _onCreate, so getBaseApplication returns null before that
     * call.
     */
    public static BaseApplication sBaseApplication;

    public static BaseApplication getBaseApplication() {
        return sBaseApplication;
    }


    public BaseApplication(Application context, int applicationStartMillisTime, boolean isFinishCreateTask, long finishTime, long applicationStartTime, Intent tinkerResultIntent) {
        super(context, applicationStartMillisTime, isFinishCreateTask, finishTime, applicationStartTime, tinkerResultIntent);
    }


    @Override
    protected void _onCreateMore() {
        super._onCreateMore();
        //初始化推送模块
        DZPush.init(getApplication(), DZSDKConfig.getDebugMode(), new DZPushCallbackImpl());
        DZPush.initAliPush();
    }

    @Override
    public void _onCreate() {
        // This is set first so that code run by the following initializers can already reach the
        // application through getBaseApplication.
        sBaseApplication = this;
        initXunSpeech();
        initSDK();

        // MMKV needs this call before any of its stores are opened.
        MMKV.initialize(getMyApplication());

        // ActivityStackManager's callbacks are registered here, so it tracks activities created
        // from this point on.
        registerActivityLifecycleCallback(ActivityStackManager.getInstance().getMyActivityLifecycleCallbacks());

        backgroundInit();
    }

    /**
     * 子线程中的初始化任务：清理升级缓存文件
     */
    private void backgroundInit() {
        ExecutorServices.execute(new Runnable() {
            @Override
            public void run() {
                // The recursive delete runs on the executor instead of the calling thread. The
                // stored path is cleared whenever it was non-empty, even if the file was already
                // gone, so the next start finds nothing to do.
                String upgradeCachePath = UserInfoManager.getInstance().getUpgradeCachePath();
                if (!TextUtils.isEmpty(upgradeCachePath)){
                    File file = new File(upgradeCachePath);
                    if (file.exists()){
                        FileUtils.deleteRecursively(file);
                    }
                    UserInfoManager.getInstance().setUpgradeCachePath("");
                }
            }
        });
    }

    private void initSDK() {
        // Two interceptors are registered through InterceptorUtils at indexes 2 and 1. The logging
        // interceptor is set to BODY level, so it records full request and response bodies through
        // FileHttpLoggingInterceptor.
        InterceptorUtils.addInterceptor(2, new CommonInterceptor());

        // 添加网络请求日志拦截器
        FileHttpLoggingInterceptor headLog = new FileHttpLoggingInterceptor();
        headLog.setLevel(JHttpLoggingInterceptor.Level.BODY);
        InterceptorUtils.addInterceptor(1, headLog);

        // The channel name feeds both the hot-fix SDK's channel setting and the check-on-start
        // rule below.
        String channel = AndroidUtils.getChannel();
        new DZCXSDK.Builder()
                .setHotFixBuilder(new HotFixBuilder.Builder(this, true)
                        .setAppId("YOUR_BUGLY_APP_ID")
                        .setAppChannel(channel)
                        .setDebugMode(DZSDKConfig.getDebugMode())
                        .setCheckOnStart(DZSDKConfig.getDebugMode()
                                || "beta".equals(channel)
                                || "debug".equals(channel)
                                || "dzcx_gray_0".equals(channel))
                        .setExtraTag("4.4.0")
                        .setUpgradeListener(new UpgradeListener() {
                            @Override
                            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                                // A null strategy means the check found nothing, and it is only
                                // logged. Upgrade type 1 maps to status 2 and type 2 maps to
                                // status 3, while any other type leaves the status at
                                // UpgradeResult's default. The APK URL, version name, feature text
                                // and APK MD5 are copied before the download page starts.
                                if (null != strategy) {
                                    UpgradeResult upgradeResult = new UpgradeResult();
                                    upgradeResult.setUrl(strategy.apkUrl);
                                    upgradeResult.setVersion(strategy.versionName);
                                    upgradeResult.setDescription(strategy.newFeature);
                                    upgradeResult.setSign(strategy.apkMd5);
                                    if (strategy.upgradeType == 1) {
                                        upgradeResult.setStatus(2);
                                    } else if (strategy.upgradeType == 2) {
                                        upgradeResult.setStatus(3);
                                    }
                                    DownLoadVersionActivity.start(upgradeResult);
                                } else {
                                    LogTagUtils.logUpgrade("----当前没有更新----");
                                }
                            }
                        }).setLifecycleListener(new UILifecycleListener() {
                            @Override
                            public void onCreate(Context context, View view, Object info) {
                                // Each UI lifecycle callback casts its info to UpgradeInfo and
                                // forwards it to the matching handle method, and all of those
                                // methods are empty here. An info object of another type would
                                // throw ClassCastException.
                                this.handleCreate(context, view, (UpgradeInfo) info);
                            }

                            @Override
                            public void onStart(Context context, View view, Object info) {
                                this.handleStart(context, view, (UpgradeInfo) info);
                            }

                            @Override
                            public void onResume(Context context, View view, Object info) {
                                this.handleResume(context, view, (UpgradeInfo) info);
                            }

                            @Override
                            public void onPause(Context context, View view, Object info) {
                                this.handlePause(context, view, (UpgradeInfo) info);
                            }

                            @Override
                            public void onStop(Context context, View view, Object info) {
                                this.handleStop(context, view, (UpgradeInfo) info);
                            }

                            @Override
                            public void onDestroy(Context context, View view, Object info) {
                                this.handleDestroy(context, view, (UpgradeInfo) info);
                            }

                            public void handleCreate(Context context, View view, UpgradeInfo info) {
                            }

                            public void handleStart(Context context, View view, UpgradeInfo info) {
                            }

                            public void handleResume(Context context, View view, UpgradeInfo info) {
                            }

                            public void handlePause(Context context, View view, UpgradeInfo info) {
                            }

                            public void handleStop(Context context, View view, UpgradeInfo info) {
                            }

                            public void handleDestroy(Context context, View view, UpgradeInfo info) {
                            }
                        }).build()).
                build();
    }

    private void initXunSpeech() {
        // Builds the parameter string "appid=<xun_app_id>,engine_mode=msc" and creates the iFlytek
        // SpeechUtility with it, before the speech synthesizer is initialized through
        // IFlytekManager.
        StringBuffer param = new StringBuffer();
        String appId = sContext.getString(R.string.xun_app_id);
        param.append("appid=" + appId);
        param.append(",");
        param.append("engine_mode").append("=").append("msc");

        SpeechUtility.createUtility(sContext, param.toString());
        Log.i("讯飞的版本号", "" + Version.getVersion().toString());
        IFlytekManager.getInstance().initSynthesizer();
    }

    /**
     * This flag lives only in memory and starts out false. It is a public field that also has
     * accessors, so it can be read or written either way.
     */
    public boolean isCloseDrawer;

    public boolean isCloseDrawer() {
        return isCloseDrawer;
    }

    public void setCloseDrawer(boolean closeDrawer) {
        isCloseDrawer = closeDrawer;

    }


    @Override
    public String getMainProcessName() {
        return "com.torretro.dazhongcx.chuz";
    }
}
