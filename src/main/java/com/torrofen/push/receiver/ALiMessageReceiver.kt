/*
 * Receives callbacks from the Alibaba Cloud push SDK and passes two kinds of payload to the shared
 * DZPushDelegateService instance. An opened notification's third string goes under a notification
 * source tag, and a pass-through message's content goes under a message source tag. Every override
 * calls the SDK's own implementation first, then logs through DZPushUtils.log, which prints only
 * in debug mode. The other callbacks only log, so the delegate never hears of removals, displays,
 * in-app receipts, clicks without action or connection changes.
 */
package com.torrofen.push.receiver

import android.content.Context
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.torrofen.push.DZPushDelegateService
import com.torrofen.push.model.DZPushMessage
import com.torrofen.push.utils.DZPushUtils.log

/**
 * 消息接收类
 */
class ALiMessageReceiver : MessageReceiver() {

    override fun onNotificationOpened(context: Context, s: String, s1: String, s2: String) {
        super.onNotificationOpened(context, s, s1, s2)
        log("阿里云推送 onNotificationOpened  s:$s   s1:$s1  s2:$s2")
        // Only s2 reaches the delegate, while s and s1 appear only in the log. The source constant
        // lets the delegate tell this path apart from onMessage.
        DZPushDelegateService.getInstance.handleReceived(s2, DZPushMessage.SOURCE_ALI_NOTIFYCATION)
    }

    override fun onNotificationRemoved(context: Context, s: String) {
        super.onNotificationRemoved(context, s)
        log("阿里云推送 onNotificationRemoved")
    }

    /**
     * Pass-through messages arrive here rather than as displayed notifications. Their content
     * string is what the delegate receives, tagged SOURCE_ALI_MESSAGE.
     */
    override fun onMessage(context: Context, cPushMessage: CPushMessage) {
        super.onMessage(context, cPushMessage)
        log("阿里云推送 onMessage收到消息 messageId:${cPushMessage.messageId} content:${cPushMessage.content}   title:${cPushMessage.title}")
        // 透传消息处理
        DZPushDelegateService.getInstance.handleReceived(
            cPushMessage.content,
            DZPushMessage.SOURCE_ALI_MESSAGE
        )
    }

    override fun onNotification(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: MutableMap<String, String>?
    ) {
        super.onNotification(context, title, summary, extraMap)
        log("阿里云推送 onNotification 显示 content-->$title  s1-->$summary")
    }

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: MutableMap<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
        super.onNotificationReceivedInApp(
            context,
            title,
            summary,
            extraMap,
            openType,
            openActivity,
            openUrl
        )
        log("阿里云推送 onNotificationReceivedInApp")
    }

    override fun onNotificationClickedWithNoAction(
        context: Context?,
        title: String?,
        summary: String?,
        extra: String?
    ) {
        super.onNotificationClickedWithNoAction(context, title, summary, extra)
        log("阿里云推送 onNotificationClickedWithNoAction")
    }

    override fun onConnectionStatusChanged(status: Boolean) {
        super.onConnectionStatusChanged(status)
        log("阿里云推送 onConnectionStatusChanged status：$status")
    }
}
