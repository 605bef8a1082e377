/*
 * Base for hot-fix classes; its development-device hook does nothing unless a subclass overrides
 * it.
 */
package com.ixdevan.module.base.upgrade.hotfix;

import android.content.Context;

/**
 * 功能：热修复基类
 */
public abstract class BaseFix {

    public void setDevelopmentDevice(Context context, boolean isDebug) {
    }
}
