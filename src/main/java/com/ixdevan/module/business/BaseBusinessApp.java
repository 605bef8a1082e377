/*
 * Business-level application base that extends the base class's extra startup step with
 * crash-handler registration. Registration happens only in the process named after the main
 * process plus ":remote".
 */
package com.ixdevan.module.business;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdevan.module.base.BaseApplication;
import com.ixdevan.module.business.log.CrashHandler;

/**
 * 功能：业务Application基类
 */
public abstract class BaseBusinessApp extends BaseApplication {
    /**
     * 构造器
     */
    public BaseBusinessApp(Application application, int processId, boolean isProcess, long mainProcessTime, long currentProcessTime, Intent registerServiceIntent) {
        super(application, processId, isProcess, mainProcessTime, currentProcessTime, registerServiceIntent);
    }

    @Override
    protected void _onCreateMore() {
        super._onCreateMore();
        //仅在":remote"进程中注册崩溃处理
        String processName = getProcessName(getApplication());
        // Example: with main process com.example.app, only com.example.app:remote registers. A
        // null or empty name fails the first check before equals is reached.
        if (!TextUtils.isEmpty(processName) && processName.equals(getMainProcessName() + ":remote")) {
            CrashHandler.getInstance().register();
        }
    }
}
