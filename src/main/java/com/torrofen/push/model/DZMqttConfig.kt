/*
 * Holds the seven string settings for an MQTT connection and carries them across Parcel
 * boundaries. writeToParcel writes the fields in a fixed order. The Parcel constructor,
 * readFromParcel and CREATOR read them back in that same order, so adding or moving a field means
 * changing all of them together.
 */
package com.torrofen.push.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Mqtt 连接配置
 */
@Keep
data class DZMqttConfig(
    var accessKey: String,
    var clientId: String,
    var endPoint: String,
    var instanceId:String,
    var token: String,
    var gpsUploadTopic: String,
    var heartBeatTopic:String
) : Parcelable {

    /**
     * Builds a config with every field set to an empty string.
     */
    constructor() : this("", "", "", "", "", "", "")

    /**
     * Starts from all-empty fields, then overwrites them one by one in the order writeToParcel
     * wrote them.
     */
    constructor(parcel: Parcel) : this("", "", "", "", "", "", "") {
        accessKey = parcel.readString()
        clientId = parcel.readString()
        endPoint = parcel.readString()
        instanceId = parcel.readString()
        token = parcel.readString()
        gpsUploadTopic = parcel.readString()
        heartBeatTopic = parcel.readString()
    }

    /**
     * Two configs are equal only when all seven fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DZMqttConfig) return false

        if (accessKey != other.accessKey) return false
        if (clientId != other.clientId) return false
        if (endPoint != other.endPoint) return false
        if (instanceId != other.instanceId) return false
        if (token != other.token) return false
        if (gpsUploadTopic != other.gpsUploadTopic) return false
        if (heartBeatTopic != other.heartBeatTopic) return false

        return true
    }

    /**
     * Folds each field's hash into the running result with the multiplier 31. It uses the same
     * fields as equals, so equal configs hash alike.
     */
    override fun hashCode(): Int {
        var result = accessKey.hashCode()
        result = 31 * result + clientId.hashCode()
        result = 31 * result + endPoint.hashCode()
        result = 31 * result + instanceId.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + gpsUploadTopic.hashCode()
        result = 31 * result + heartBeatTopic.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(accessKey)
            writeString(clientId)
            writeString(endPoint)
            writeString(instanceId)
            writeString(token)
            writeString(gpsUploadTopic)
            writeString(heartBeatTopic)
        }

    }

    /**
     * Refills this existing instance from a parcel, using the same read order as the Parcel
     * constructor.
     */
    fun readFromParcel(`in`: Parcel) {
        accessKey = `in`.readString()
        clientId = `in`.readString()
        endPoint = `in`.readString()
        instanceId = `in`.readString()
        token = `in`.readString()
        gpsUploadTopic = `in`.readString()
        heartBeatTopic = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets the platform rebuild configs from parcels; the JvmName helpers only delegate to the
     * Parcel constructor and arrayOfNulls.
     */
    companion object CREATOR : Parcelable.Creator<DZMqttConfig> {
        override fun createFromParcel(parcel: Parcel): DZMqttConfig {
            return parseFromParcel(parcel)
        }

        @JvmName("parseFromParcel")
        private fun parseFromParcel(parcel: Parcel) = DZMqttConfig(parcel)

        /**
         * Returns an array of the requested size whose slots all start as null.
         */
        override fun newArray(size: Int): Array<DZMqttConfig?> {
            return newConfigArray(size)
        }

        @JvmName("newConfigArray")
        private fun newConfigArray(size: Int): Array<DZMqttConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "DZMqttConfig(accessKey='$accessKey', clientId='$clientId', endPoint='$endPoint', instanceId='$instanceId', token='$token', gpsUploadTopic='$gpsUploadTopic', heartBeatTopic='$heartBeatTopic')"
    }
}
