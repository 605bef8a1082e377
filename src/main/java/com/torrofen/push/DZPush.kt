/*
 * Static entry point for the push library, with all state in the companion. init stores the
 * context, debug flag and callback in companion fields that the other calls read later. MQTT
 * start, stop, config and status calls go to DZMqttServiceFactory. initAliPush registers with the
 * Alibaba push SDK and sends any failure to the stored callback. clearExpiredMessages goes to the
 * DZPushDelegateService singleton. init must run before initAliPush, getAppContext, or the first
 * use of that singleton, because the singleton builds its message store from getAppContext.
 */
package com.torrofen.push

import android.content.Context
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.torrofen.push.model.DZMqttConfig
import com.torrofen.push.mqtt.DZMqttServiceFactory
import com.torrofen.push.utils.DZPushUtils

/**
 * @name：DZPush
 * @description：TorroFenPush管理入口
 */
class DZPush {
    companion object {

        /** 处理过的：推送消息的有效期,默认1小时 */
        val MSG_EXPIRED_TIME = 1000L * 60 * 60

        /** Application的Context对象 */
        private var appContext: Context? = null

        /** 是否开启debug模式 */
        private var debugEnabled = false

        /** TorroFenPush推送回调 */
        private var pushCallback: DZPushCallback? = null

        /**
         * 获取是否是Debug模式
         */
        fun isDebugEnabled(): Boolean = debugEnabled

        /**
         * 初始化
         */
        @JvmStatic
        fun init(context: Context, isDebug: Boolean, callback: DZPushCallback) {
            // Each call overwrites all three fields, so a second init replaces the callback that
            // earlier code received.
            appContext = context
            debugEnabled = isDebug
            pushCallback = callback
        }

        /**
         * 配置Mqtt链接
         */
        @JvmStatic
        fun configMqtt(config: DZMqttConfig) {
            DZMqttServiceFactory.startService(config)
        }

        @JvmStatic
        fun stop() {
            DZMqttServiceFactory.stopService()
        }

        /**
         * 初始化阿里推送
         */
        @JvmStatic
        fun initAliPush() {
            DZPushUtils.log("开始初始化阿里云推送")
            try {
                // 初始化推送
                PushServiceFactory.init(getAppContext())
                val pushService = PushServiceFactory.getCloudPushService()
                pushService.setDebug(false)
                // Registration finishes asynchronously. Success only logs the device id, while
                // failure goes to the stored callback's onFailed and is logged.
                pushService.register(getAppContext(), object : CommonCallback {
                    override fun onSuccess(response: String) {
                        val deviceId = pushService.deviceId
                        DZPushUtils.log("阿里云推送 初始化成功：$response deviceId--->$deviceId")
                    }

                    override fun onFailed(errorCode: String, errorMessage: String) {
                        getPushCallback()?.onFailed(errorCode, errorMessage)
                        DZPushUtils.log("阿里云推送 初始化失败 errorCode->$errorCode    errorMessage-->$errorMessage")
                    }
                })
            } catch (e: Exception) {
                // Covers exceptions thrown synchronously by SDK init or register, which are
                // reported with code "-1".
                getPushCallback()?.onFailed(("-1"), e.message!!)
                DZPushUtils.log("阿里云推送 初始化注册异常：${e.message}")
            }

        }

        /**
         * 清除过期的推送消息
         */
        @JvmStatic
        fun clearExpiredMessages() {
            DZPushDelegateService.getInstance.clearExpiredMessages()
        }

        @JvmStatic
        fun getAppContext(): Context = appContext!!
        @JvmStatic
        fun getPushCallback(): DZPushCallback? = pushCallback
        @JvmStatic
        fun getAliPushDeviceId(): String {
            // Reads the device id from the SDK on every call; nothing is cached here.
            val pushService = PushServiceFactory.getCloudPushService()
            return pushService.deviceId
        }
        //这里走MQTT配置
        @JvmStatic
        fun getDZMqttConfig() = DZMqttServiceFactory.getDZMqttConfig()

        /**
         * 返回mqtt当前连接状态
         * @return 当前连接状态
         */
        @JvmStatic
        fun getMqttConnectStatus(): Int = DZMqttServiceFactory.getMqttConnectStatus()


    }
}
