/*
 * Logs SDK messages to logcat at info level, only while DZPush debug mode is enabled.
 */
package com.torrofen.push.utils

import android.util.Log
import com.torrofen.push.DZPush

internal object DZPushUtils {

    /**
     * 打印日志
     */
    fun log(message: String) {
        if (DZPush.isDebugEnabled()) {
            Log.i("DZCX-SDK:push", message)
        }
    }
}
