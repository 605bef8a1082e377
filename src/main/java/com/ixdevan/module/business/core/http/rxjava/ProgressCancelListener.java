/*
 * Callback that a loading dialog invokes when the user cancels it.
 */
package com.ixdevan.module.business.core.http.rxjava;

/**
 * 弹框取消
 */

public interface ProgressCancelListener {
    void onCancelProgress();
}
