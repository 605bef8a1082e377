/*
 * Application proxy that hands BaseApplicationProxy a process id of 7, the business application
 * class name, the Tinker loader class name and Tinker debug set to off.
 */
package com.ixdevan.module.business;

import com.ixdevan.module.base.BaseApplicationProxy;

/**
 * 功能：App代理
 */
public class BaseBusinessAppProxy extends BaseApplicationProxy {

    /**
     * 构造器
     */
    public BaseBusinessAppProxy() {
        // These class names are plain strings, so moving or renaming the classes requires editing
        // them here.
        super(
                7,//进程id
                "com.ixdevan.module.business.BaseBusinessApp",//Application文件名，全路径
                "com.tencent.tinker.loader.TinkerLoader",
                false//调试
        );
    }

    /**
     * 构造器
     */
    protected BaseBusinessAppProxy(int processId, String appClassName, String tinkerLoaderClassName, boolean isTinkerDebug) {
        super(processId, appClassName, tinkerLoaderClassName, isTinkerDebug);
    }
}
