/*
 * Callbacks the host app supplies to DZPush.init, through which the library delivers parsed
 * messages, raw notifications and failures.
 */
package com.torrofen.push

import com.torrofen.push.model.DZPushMessage

/**
 * @name：DZPushCallback
 * @description：推送回调
 */
interface DZPushCallback {

    fun onMessageReceived(message: DZPushMessage)

    fun onNotification(msg: String)
    fun onFailed(code: String, message: String)

    fun onStatusChanged(status: String?, connected: Boolean)
    fun onRawMessage(msg: String?)
}
