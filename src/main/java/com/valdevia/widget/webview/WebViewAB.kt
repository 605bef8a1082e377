/*
 * Exposes switches for the H5 offline-package framework, read from cloud-control config. Most
 * answers come from an H5OffLineConfig that is parsed from CloudConfig's offline JSON and then
 * kept in a field. The preload switch and the specified-id list are read from CloudConfig directly
 * on every call. When no config parses, the defaults apply: the offline and common frameworks are
 * off, specified-id requests are on, and the common source is "commonResource".
 */
package com.valdevia.widget.webview

import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.Gson
import unnamed.CloudConfig

object WebViewAB {

    /**
     * 是否使用新的离线包框架
     */
    fun isOutlineEnabled(): Boolean {
        return currentConfig().outlineEnable()
    }

    /**
     * H5 预加载开关
     */
    fun isH5PreloadEnabled(): Boolean {
        return CloudConfig.isH5PreloadEnabled()
    }

    /**
     * 是否使用新的离线包基础框架
     */
    fun isOutlineCommonEnabled(): Boolean {
        return currentConfig().outlineCommonEnable()
    }

    /**
     * 是否请求指定的ID列表
     */
    fun isSpecifiedIdEnabled() = currentConfig().h5OffLineSpecifiedIDEnable == 1

    /**
     * 云控指定ID列表是否为空
     */
    fun isSpecifiedIdsEmpty() = TextUtils.isEmpty(CloudConfig.getH5OfflineSpecifiedIds())

    /**
     * 离线包基础库的来源地址
     */
    fun getCommonSourceH5url(): String = currentConfig().h5OffLineCommonSourceH5url

    /**
     * 缓存当前离线包配置
     */
    private var cachedConfig: H5OffLineConfig? = null

    /**
     * Only a successful parse is cached. An empty value, or an error swallowed by runCatching,
     * leaves the field null, so this call returns the shared default and the next call reads and
     * parses CloudConfig again.
     */
    private fun currentConfig(): H5OffLineConfig {
        if (cachedConfig != null) {
            return cachedConfig!!
        }
        runCatching {
            val config = CloudConfig.getH5OfflineConfig()?.toString()
            if (!TextUtils.isEmpty(config)) {
                cachedConfig = Gson().fromJson(config, H5OffLineConfig::class.java)
            }
        }

        return cachedConfig ?: defaultConfig
    }

    private val defaultConfig = H5OffLineConfig()

    /**
     * Every switch is an Int that counts as on only when it equals 1, so 2 or -1 read as off.
     * Fields absent from the JSON keep these defaults.
     */
    @Keep
    data class H5OffLineConfig constructor(
        val h5OffLineEnable: Int = 0,
        val h5OffLineCommonEnable: Int = 0,
        val h5OffLineCommonSourceH5url: String = "commonResource",
        val h5OffLineSpecifiedIDEnable: Int = 1
    ) {

        fun outlineCommonEnable(): Boolean {
            return h5OffLineCommonEnable == 1
        }

        fun outlineEnable(): Boolean {
            return h5OffLineEnable == 1
        }

        fun commonSourceUrl(): String {
            return h5OffLineCommonSourceH5url
        }
    }
}
