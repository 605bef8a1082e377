/*
 * Acts as the entry Application that creates the real BaseApplication through
 * BaseBusinessAppProxy. The no-argument constructor passes 7, BaseApplication's class name, the
 * Tinker loader class name and false for applyTinker.
 */
package com.torretro.dazhongcx.base;

import android.content.Context;

import com.ixdevan.module.business.BaseBusinessAppProxy;

public class BaseApplicationProxy extends BaseBusinessAppProxy {

    public BaseApplicationProxy() {
        //创建业务Application的代理
        super(7, "com.torretro.dazhongcx.base.BaseApplication", "com.tencent.tinker.loader.TinkerLoader", false);
    }

    protected BaseApplicationProxy(int baseBusinessBuilderFlag, String realApplicationName, String realTinkerAppLoaderName, boolean applyTinker) {
        super(baseBusinessBuilderFlag, realApplicationName, realTinkerAppLoaderName, applyTinker);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


}
