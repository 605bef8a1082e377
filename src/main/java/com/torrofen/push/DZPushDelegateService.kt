/*
 * Routes raw push strings to the host callback. Empty strings are dropped. Notification-opened
 * payloads are handled on the caller's thread, and all other messages are queued with their source
 * for a daemon consumer thread. The consumer parses the JSON, skips any message whose extras.msgId
 * is already stored, and records the id with a timestamp. It then builds a DZPushMessage and calls
 * onMessageReceived. After every callback, records older than one hour are purged.
 */
package com.torrofen.push

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.torrofen.push.model.DZPushMessage
import com.torrofen.push.model.PushData
import com.torrofen.push.utils.DZPushUtils
import com.torrofen.push.utils.PushMsgHelper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque

/**
 * @name：DZPushDelegateService
 * @description：推送消息的分发代理
 */
class DZPushDelegateService {

    /**
     * Built when the singleton is constructed, so DZPush.init must already have run.
     */
    private val msgHelper = PushMsgHelper(DZPush.getAppContext())
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Joins the message and its source into one queue entry. For example, source 1 gives
     * "<msg>source_@#%_split1", which processMessage splits back into the message and "1".
     */
    private val separator = "source_@#%_split"

    private var loopTask = DZPushLoopTask()

    companion object {
        // Synchronized lazy: one instance per process, created on first access, and that access
        // also starts the consumer thread.
        val getInstance: DZPushDelegateService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DZPushDelegateService() }
    }

    init {
        // A daemon thread does not keep the process alive. Starting it here means the queue is
        // consumed from construction on.
        loopTask.let {
            it.isDaemon = true
            it.start()
        }
    }

    fun clearExpiredMessages() {
        // Cutoff example: at now = 10,000,000 ms the cutoff is 6,400,000 ms.
        msgHelper.deleteExpired(System.currentTimeMillis() - DZPush.MSG_EXPIRED_TIME)
    }

    /**
     * 处理接收到的原始消息
     * @param  msg  原始消息
     * @param  source  消息来源
     */
    fun handleReceived(msg: String, source: Int) {
        if (TextUtils.isEmpty(msg)) {
            return
        }

        //处理被点击通知
        if (source == DZPushMessage.CREATOR.SOURCE_ALI_NOTIFYCATION) {
            handleNotificationOpened(msg)
        } else {
            loopTask.enqueue(msg + separator + source)
        }

        try {
            // Runs for every non-empty message, whatever its source. It is not ordered against the
            // consumer thread, which may process a queued message before or after this call.
            DZPush.getPushCallback()?.onNotification(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 执行对于本地注册的推送逻辑
     * @param pushMessage   推送数据封装实体
     */
    private fun invokeCallback(pushMessage: DZPushMessage) {
        try {
            DZPushUtils.log("现在开始把消息进行回调处理......")
            DZPush.getPushCallback()?.onMessageReceived(pushMessage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after every delivery, even when the callback threw.
        clearExpiredMessages()
    }

    /**
     * 消息被点击时
     * @param msg string
     */
    private fun handleNotificationOpened(msg: String) {
        DZPushUtils.log("接收到  通知是：" + msg)

        val pushMessage = DZPushMessage()

        // A parse failure here is not caught, so it propagates to handleReceived's caller and
        // onNotification is skipped.
        val jo = JSONObject.parseObject(msg)

        // Extras are kept as the raw string. No messageId is set and there is no duplicate check
        // for opened notifications.
        val string = jo.getString("extras")
        pushMessage.apply {
            source = DZPushMessage.CREATOR.SOURCE_ALI_NOTIFYCATION
            extras = string
            operation = DZPushMessage.CREATOR.OPERATION_NOTIFICATION_OPENED
            receivedTime = System.currentTimeMillis()
        }
        invokeCallback(pushMessage)
    }

    private fun channelName(channel: String): String {
        // Only "1" gets the Alibaba label; any other source string is labeled MQTT. Used only in
        // log text.
        return if (channel == "1") "阿里云推送" else "MQTT推送"
    }

    /**
     * 监听队列的内部类
     */
    private inner class DZPushLoopTask : Thread() {

        /**
         * Unbounded, so put never blocks, while take blocks until an entry arrives.
         */
        private val mQueue by lazy { LinkedBlockingDeque<String>() }

        private var running = true

        override fun run() {
            super.run()
            while (running) {
                consumeNext()
            }
        }

        fun enqueue(msg: String) {
            mQueue.put(msg)
        }

        private fun consumeNext() {
            try {
                // An interrupt or other exception is printed and the loop goes on with the next
                // take.
                mQueue.take()?.let { processMessage(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun processMessage(task: String) {
            try {
                DZPushUtils.log("接收到  推送是：$task")
                val splits = task.split(separator)
                val jo = JSONObject.parseObject(splits[0])
                // If extras or msgId is missing, an exception is thrown and caught below, and the
                // message is dropped without any callback.
                val obj = jo.getJSONObject("extras")
                val messageId = obj.getString("msgId")

                DZPushUtils.log("接收到 ${channelName(splits[1])} 推送 messageId ：$messageId")

                // Deduplicates across channels: a msgId seen from one source is ignored when it
                // arrives from another. Check and insert both run on this single thread.
                if (msgHelper.containsMessage(messageId)) {
                    DZPushUtils.log("接收到 ${channelName(splits[1])} 推送 检测到本地数据库已经有相同的msgId,不做处理..... ")
                    return
                }

                DZPushUtils.log("接收到 ${channelName(splits[1])} 推送 下发给下游......")
                // Stored before the callback, so the id counts as seen even if the callback
                // throws.
                msgHelper.insertMessage(PushData(messageId, System.currentTimeMillis()))

                val pushMessage = DZPushMessage()
                pushMessage.apply {
                    this.messageId = messageId
                    source = Integer.parseInt(splits[1])
                    // The whole extras object is passed on as a JSON string.
                    extras = obj.toString()
                    operation = DZPushMessage.CREATOR.OPERATION_MESSAGE_RECEIVED
                    receivedTime = System.currentTimeMillis()
                }
                invokeCallback(pushMessage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
