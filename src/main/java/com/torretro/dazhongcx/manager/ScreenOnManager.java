/*
 * Decides what to do when the screen turns on, based on whether an order is in progress. With an
 * ongoing order, it calls AppActivityManager's startHomeActivity only if the screen is off or
 * locked. Without one, it brings HomeActivity forward with CLEAR_TOP and then makes the same
 * startHomeActivity call. The API level check chooses between isInteractive and the older
 * isScreenOn.
 */
package com.torretro.dazhongcx.manager;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.utils.CommonUtils;

public class ScreenOnManager {
    private static ScreenOnManager instance;

    private ScreenOnManager() {
    }

    public static ScreenOnManager getInstance() {
        if (instance == null) {
            // The second check inside the lock stops two threads that both passed the first check
            // from each creating an instance.
            synchronized (ScreenOnManager.class){
                if(instance == null){
                    instance = new ScreenOnManager();
                }
            }
        }
        return instance;
    }

    @TargetApi(20)
    public void handleScreenOn(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // KITKAT_WATCH is API 20, where isInteractive was added. @TargetApi(20) marks this branch
        // as guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (CommonUtils.hasOngoingOrder()) {
                // Example: with an ongoing order and a screen that is on and unlocked, nothing
                // happens.
                if (!powerManager.isInteractive() || keyguardManager.inKeyguardRestrictedInputMode()) {
                    //屏幕未亮或者屏幕已亮，但是已经锁屏
                    //直接退到后台
                    exitApp(context);
                }
            } else {
                //不是当前进行中的单信息
                launchHome(context);
            }
        } else {
            if (CommonUtils.hasOngoingOrder()) {
                if (!powerManager.isScreenOn() || keyguardManager.inKeyguardRestrictedInputMode()) {
                    exitApp(context);
                }
            } else {
                //不是当前行程中的订单
                launchHome(context);
            }
        }
    }

    private void launchHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP reuses an existing HomeActivity by removing the activities above it. NEW_TASK
        // is needed because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        AppActivityManager.getAppManager().startHomeActivity(context);
    }

    private void exitApp(Context context) {
        //退到后台 不刷新数据
        AppActivityManager.getAppManager().startHomeActivity(context);
    }
}
