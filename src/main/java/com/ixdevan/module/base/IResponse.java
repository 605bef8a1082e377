/*
 * Result contract for responses: a success flag, a numeric status and a message; @Keep keeps it
 * through code shrinking.
 */
package com.ixdevan.module.base;

import android.support.annotation.Keep;

@Keep
public interface IResponse {
    boolean isSuccess();

    int getResStatus();

    String getMessage();
}
