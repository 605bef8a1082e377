package com.torretro.dazhongcx.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

public class ScreenService extends Service {
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private Boolean keyguardRestricted;  //是否在锁屏屏幕
    KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // 此处获取系统服务
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // 参数一 唤醒级别，点亮屏幕并立即唤醒
        // 参数二，唤醒锁的名字
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "My Tag");
        // 获取唤醒锁，即唤醒屏幕
        wakeLock.acquire();

        //创建KeyguardLock对象
        if (keyguardLock == null) {
            keyguardLock = keyguardManager.newKeyguardLock("");
        }
        //禁用屏幕锁
        keyguardLock.disableKeyguard();

        keyguardRestricted = keyguardManager.inKeyguardRestrictedInputMode();
    }

    @Override
    public void onDestroy() {
        //释放屏幕的唤醒锁
        wakeLock.release();
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        super.onDestroy();
    }
}
