/*
 * Holds the single current DZMqttService behind a lock, replacing it on each start and exposing
 * its config and connection status.
 */
package com.torrofen.push.mqtt

import com.torrofen.push.model.DZMqttConfig

object DZMqttServiceFactory {

    private var service: DZMqttService? = null

    private val lock: Any = Object()

    fun startService(config: DZMqttConfig): Long {
        // The previous service is shut down before the new one is built; the returned id is the
        // new service's creation time in milliseconds.
        stopService()
        var serviceId = 0L
        synchronized(lock) {
            service = DZMqttService(config)
            serviceId = service!!.mMqttServiceId
        }
        return serviceId
    }

    fun getDZMqttConfig(): DZMqttConfig? {
        var mConfig: DZMqttConfig? = null
        synchronized(lock) {
            service ?: return null
            mConfig = service!!.mConfig
            return mConfig
        }

    }

    fun stopService() {
        synchronized(lock) {
            service?.shutdown()
        }
    }

    fun getMqttConnectStatus(): Int {

        synchronized(lock) {
            // Returns 0, the UN_CONNECT ordinal, before any service has been started.
            service ?: return 0
            return service?.getConnectStatus() ?: 0
        }

    }


}
