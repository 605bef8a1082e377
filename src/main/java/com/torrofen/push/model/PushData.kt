/*
 * Pairs a string id with a long time value as an immutable record.
 */
package com.torrofen.push.model

data class PushData(
    val id: String,
    val time: Long
)
