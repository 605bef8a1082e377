package com.dalberen.securitydefence.delegate;

import com.dalberen.securitydefence.bean.ModelResult;
import com.dalberen.securitydefence.bean.SecurityDefenceASRResult;

/**
 * What the service tells the app: loaded, started, stopped, an event found, a recognition result,
 * an error.
 */
public interface ISecurityServiceDelegate {
    /**
     * Lifecycle calls first. Events found go to onModelEvent, and recognised speech goes to
     * onASRResult.
     */
    void onLoad();

    void onStart();

    void onStop();

    void onModelEvent(ModelResult modelResult);

    void onError(int code, String errorMsg);

    void onASRResult(SecurityDefenceASRResult result);
}
