/*
 * Describes a push message: what happened to it, its id, where it came from, extra payload text
 * and when it arrived. Instances pass through Parcels, and writeToParcel and both read paths share
 * one field order.
 */
package com.torrofen.push.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 消息
 *
 */
@Keep
class DZPushMessage() : Parcelable {

    /**
     * Holds OPERATION_MESSAGE_RECEIVED (0) or OPERATION_NOTIFICATION_OPENED (1).
     */
    var operation: Int = OPERATION_MESSAGE_RECEIVED //消息操作，接收到消息，还是打开了通知

    var messageId: String = ""

    /**
     * Takes one of the companion's SOURCE_ values, 1 to 3; the default is SOURCE_ALI_MESSAGE.
     */
    var source: Int = SOURCE_ALI_MESSAGE//消息来源 1 阿里推送、2：mqtt

    var extras: String = ""

    var receivedTime: Long = 0

    /**
     * Reads an int, a string, an int, a string and a long, in exactly the order writeToParcel
     * writes them; any mismatch would shift every later field.
     */
    constructor(parcel: Parcel) : this() {
        operation = parcel.readInt()
        messageId = parcel.readString()
        source = parcel.readInt()
        extras = parcel.readString()
        receivedTime = parcel.readLong()
    }

    /**
     * Refills this existing instance from a parcel, using the same read order as the Parcel
     * constructor.
     */
    fun readFromParcel(parcel: Parcel) {
        operation = parcel.readInt()
        messageId = parcel.readString()
        source = parcel.readInt()
        extras = parcel.readString()
        receivedTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(operation)
        parcel.writeString(messageId)
        parcel.writeInt(source)
        parcel.writeString(extras)
        parcel.writeLong(receivedTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "DZPushMessage(operation=$operation, messageId='$messageId', source=$source, extras='$extras', receivedTime=$receivedTime)"
    }

    /**
     * Besides rebuilding messages from parcels, the companion holds the operation and source codes
     * stored in the two Int fields.
     */
    companion object CREATOR : Parcelable.Creator<DZPushMessage> {

        val OPERATION_MESSAGE_RECEIVED = 0//消息接收
        val OPERATION_NOTIFICATION_OPENED = 1//通知消息打开

        val SOURCE_ALI_MESSAGE = 1
        val SOURCE_MQTT_MESSAGE = 2
        val SOURCE_ALI_NOTIFYCATION = 3

        override fun createFromParcel(parcel: Parcel): DZPushMessage {
            return parseFromParcel(parcel)
        }

        @JvmName("parseFromParcel")
        private fun parseFromParcel(parcel: Parcel) =
            DZPushMessage(parcel)

        override fun newArray(size: Int): Array<DZPushMessage?> {
            return newMessageArray(size)
        }

        @JvmName("newMessageArray")
        private fun newMessageArray(size: Int): Array<DZPushMessage?> {
            return arrayOfNulls(size)
        }

    }
}
