/*
 * Keeps one MQTT push connection alive for a given config and hands received payloads to the push
 * delegate service. Construction builds and connects a Paho Android client. The connect result
 * arrives asynchronously in MyIMqttActionListener, which subscribes on success, while
 * MyMQttCallback receives messages and connection loss. connectStatus is shared by all these
 * paths. A connect call that throws schedules a 3-second timer that rebuilds the client. Any
 * reason code listed in handleException, or a token-invalid topic, moves the service to SHUT_DOWN
 * for good, releasing the client and reporting through the push callback.
 */
package com.torrofen.push.mqtt

import android.os.CountDownTimer
import android.text.TextUtils
import com.torrofen.push.DZPush
import com.torrofen.push.DZPushDelegateService
import com.torrofen.push.model.DZMqttConfig
import com.torrofen.push.model.DZPushMessage
import com.torrofen.push.utils.DZPushUtils
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

class DZMqttService(config: DZMqttConfig) {
    /**
     * Replaced on every initClient call and set to null by releaseClient.
     */
    private var client: MqttAndroidClient? = null
    private var connectOptions: MqttConnectOptions? = null
    /**
     * At most one reconnect is pending; it is cancelled before a new one starts and when the
     * client is released.
     */
    private var reconnectTimer: CountDownTimer? = null
    private var deliveryCount: Int = 0
    private var deliveredCount: Int = 0

    // 服务实例ID
    var mMqttServiceId: Long = 0
    // 连接状态
    private var connectStatus = ConnectStatus.UN_CONNECT

    /**
     * Cleared by shutdown, so callers reading it through the factory see null once the service is
     * stopped.
     */
    var mConfig: DZMqttConfig? = null

    init {
        connectStatus = ConnectStatus.UN_CONNECT
        mMqttServiceId = System.currentTimeMillis()
        connectStatus = ConnectStatus.UN_CONNECT
        mConfig = config
        initClient()
    }


    private fun initClient() {
        DZPushUtils.log("DZMqttService 开始初始化MQTTAndoridClient---")
        // Clean session is off so the broker keeps the session and subscription across reconnects;
        // credentials come from the config, and a null config field is written as the text null by
        // the string template.
        connectOptions = MqttConnectOptions()
        connectOptions?.apply {
            isCleanSession = false
            connectionTimeout = 15
            keepAliveInterval = 3
            userName = "Token|${mConfig?.accessKey}|${mConfig?.instanceId}"
            isAutomaticReconnect = true
            password = "RW|${mConfig?.token}".toCharArray()
        }

        // A client left from an earlier attempt is detached from the callback and closed before
        // being replaced, so its events no longer reach this service.
        client?.apply {
            setCallback(null)
            close()
        }
        client =
            MqttAndroidClient(DZPush.getAppContext(), "tcp://${mConfig?.endPoint}", mConfig?.clientId)

        client?.also {
            DZPushUtils.log("DZMqttService 开始连接MQTT服务---")
            connectStatus = ConnectStatus.CONNECTING
            it.setCallback(MyMQttCallback())
            it.registerResources(DZPush.getAppContext())
            // connect is asynchronous; its outcome goes to MyIMqttActionListener, and only an
            // exception thrown by the call itself lands in the catch block.
            if (!it.isConnected) {
                try {
                    it.connect(connectOptions, null, MyIMqttActionListener())
                } catch (e: Exception) {
                    // Status is reset to UN_CONNECT before scheduleReconnect, otherwise the
                    // CONNECTING guard there would return without scheduling a retry.
                    connectStatus = ConnectStatus.UN_CONNECT
                    if (e is MqttException) {
                        if (!handleException(e)) {
                            scheduleReconnect()
                        }
                    } else {
                        scheduleReconnect()
                    }
                    DZPushUtils.log("--------连接mqtt服务器异常: --------${e.message}")
                }
            } else {
                connectStatus = ConnectStatus.CONNECTED
            }
        }
    }


    private fun scheduleReconnect() {

        // Returns while SHUT_DOWN, and while CONNECTING so that an attempt already in progress is
        // not doubled.
        if (connectStatus == ConnectStatus.SHUT_DOWN) {
            return
        }
        if (connectStatus == ConnectStatus.CONNECTING) {
            return
        }
        reconnectTimer?.cancel()
        this.connectStatus = ConnectStatus.CONNECTING
        // Counts 3000 ms with 1000 ms ticks that do nothing; only onFinish matters, and it checks
        // SHUT_DOWN again because shutdown may happen during the wait.
        reconnectTimer = object : CountDownTimer(3000, 1000) {
            override fun onFinish() {
                if (connectStatus == ConnectStatus.SHUT_DOWN) {
                    return
                }
                this@DZMqttService.initClient()
            }

            override fun onTick(millisUntilFinished: Long) {
            }


        }
        reconnectTimer!!.start()

    }


    // 以下错误码视为不可恢复：关闭服务并上报
    private fun handleException(e: MqttException): Boolean {
        // Listed codes, both single values and inclusive ranges, are reported through notifyError,
        // which shuts the service down, and true tells the caller not to retry or report again.
        // For example, 32104 falls in 32101..32106 and returns true, while 7 returns false.
        when (e.reasonCode) {
            128, 32111,
            in 0..6,
            in 32000..32002,
            in 32101..32106,
            in 32201..32203 -> {
                notifyError("Mqtt抛出的异常：${e.message}  mMqttServiceId: ${mMqttServiceId}")
                return true
            }
        }
        return false
    }

    private fun routeMessage(topic: String?, msg: String?) {

        // A topic containing tokenInvalidNotice ends the service and is not forwarded; any other
        // topic, including a null or empty one, passes its non-null text to the delegate service.
        if (!TextUtils.isEmpty(topic)) {
            if (topic!!.contains("tokenInvalidNotice")) {
                notifyError("tokenInvalidNotice异常")
                return
            }
        }
        msg?.also {
            DZPushDelegateService.getInstance.handleReceived(
                it,
                DZPushMessage.SOURCE_MQTT_MESSAGE
            )
        }
    }

    fun notifyError(msg: String?) {
        // Shutdown runs before the callback, so the listener is told only after the client is
        // released; the true flag marks these terminal errors, while the other status reports in
        // this class pass false.
        shutdown()
        DZPush.getPushCallback()?.onStatusChanged(msg, true)

    }

    // 回收资源
    fun shutdown() {
        // Repeated calls do nothing once SHUT_DOWN is set.
        if (connectStatus == ConnectStatus.SHUT_DOWN) {
            return
        }
        mConfig = null
        connectStatus = ConnectStatus.SHUT_DOWN
        releaseClient(true)
    }


    @Synchronized
    private fun releaseClient(disConnect: Boolean) {

        // Errors from closing, unregistering or disconnecting are only printed, so the client is
        // still set to null and the timer cancelled afterwards.
        client.also {
            try {
                it?.setCallback(null)
                it?.close()
                it?.unregisterResources()
                if (disConnect) {
                    it?.disconnect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        client = null
        reconnectTimer?.cancel()
    }

    private enum class ConnectStatus {
        UN_CONNECT, CONNECTING, CONNECTED, SHUT_DOWN
    }


    // 连接结果回调
    private inner class MyIMqttActionListener : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) {
            // Status moves to CONNECTED before subscribing; the QoS 1 subscription is skipped if
            // shutdown has already cleared the config or client.
            connectStatus = ConnectStatus.CONNECTED
            DZPushUtils.log("--------连接mqtt服务器回调成功--------")
            // The server pushes to each client on the topic named by its client id.
            mConfig?.clientId?.also { client?.subscribe(it, 1) }

        }

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
            // A failure reported while the client is connected is ignored; otherwise a handled
            // code shuts the service down, and anything else is only reported with false.
            if (isConnected()) {
                DZPushUtils.log("--------IMqttActionListener onFailure  已经连接客户机：--------")
                return
            }
            DZPushUtils.log("--------连接mqtt服务器MyIMqttActionListener：--------" + exception?.localizedMessage)

            if (exception is MqttException) {
                if (handleException(exception)) {
                    return
                }
            }
            DZPush.getPushCallback()?.onStatusChanged(exception?.localizedMessage, false)
        }
    }


    // mqtt消息与连接状态回调
    private inner class MyMQttCallback : MqttCallback {

        override fun connectionLost(cause: Throwable?) {

            DZPushUtils.log("--------MyMQttCallback connectionLost：--------" + cause?.message)
            // Same split as onFailure; reconnecting after a loss is left to the automatic
            // reconnect option set in initClient.
            if (cause is MqttException) {
                if (handleException(cause)) {
                    return
                }
            }
            DZPush.getPushCallback()?.onStatusChanged(cause?.message, false)
        }

        override fun messageArrived(topic: String?, message: MqttMessage?) {
            DZPushUtils.log("--------接收消息主题 : ：--------$topic")
            message?.also {
                DZPushUtils.log("--------消息Qos ：--------" + it.qos)
                // The payload is decoded as UTF-8 and routed together with its topic.
                it.payload?.also { bytes ->
                    val content = String(bytes, Charsets.UTF_8)
                    DZPushUtils.log("--------接收消息内容 : ：--------$content")
                    this@DZMqttService.routeMessage(topic, content)
                }
            }

        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {
            token?.also {
                deliveryCount = 0

                // An exception from the raw-message callback is caught so the messageId log line
                // still runs.
                try {
                    if (deliveredCount % 10 == 0) {
                        DZPush.getPushCallback()?.onRawMessage(it.message?.toString())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                DZPushUtils.log("--------发送成功的messageId：--------" + it.messageId)

            }

        }

    }


    private fun isConnected(): Boolean {
        return client?.isConnected ?: false
    }

    fun getConnectStatus(): Int {
        // Returns 3, the ordinal of SHUT_DOWN, when a client exists but is not connected. With no
        // client the comparison is false and the stored status ordinal is returned, for example 3
        // after shutdown or 1 while a retry waits.
        if (client?.isConnected == false) {
            return 3
        }
        return connectStatus.ordinal
    }
}
