/*
 * Kept data class with a nullable activity type and three optional untyped fields.
 */
package com.valdevia.widget.webview.accelerator

import androidx.annotation.Keep

@Keep
data class Extension(
    val activityType: Int?,
    val channelId: Any? = null,
    val joinAirdopSupport: Any? = null,
    val externalActType: Any? = null
)
