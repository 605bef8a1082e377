/*
 * Startup task that, once privacy consent is given, configures and initializes a performance event
 * reporter. create decides whether to initialize now or wait for a cloud config update, based on a
 * JSON switch read by isEnabled. createConfig wires in current-page URL lookup, preference
 * storage, a token supplier and an uploader. The uploader's three methods all funnel into
 * postData, which sends the payload over HTTP and passes the result code and message to the
 * caller's callback.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.valdevia.ajx3.Ajx3Page
import com.valdevia.global.AMapAppGlobal
import com.valdevia.webivew.page.WebViewPage
import com.rousetime.android_startup.annotation.MultipleProcess
import org.json.JSONObject
import unnamed.CloudConfig.ConfigListener

@MultipleProcess(process = "com.example.driver")
class PerfLogReporter : BaseStartup<String>() {

    /**
     * Relative endpoint paths: postData prefixes each one with the value from
     * AppConfig.getSecondaryId, and getAosSign hands all three to the reporter config.
     */
    private val pagePerfPath = "/api/v1/common/log/page/perf"
    private val monitorPath = "/api/v1/common/log/monitor"
    private val resourcePerfPath = "/api/v1/common/log/resource/perf"

    /**
     * Returns the class's simple name whether or not anything was initialized.
     */
    override fun create(context: Context): String? {
        val name = PerfLogReporter::class.java.simpleName
        // Without privacy consent nothing is initialized and no config listener is registered
        // here.
        if (!PermissionManager.isPrivacyAgreed()) {
            return name
        }
        if (isEnabled()) {
            initSdk()
        } else {
            // 配置更新后再检查是否启用
            CloudConfig.INSTANCE.addListener(ConfigListener {
                initIfEnabled(this)
            })
        }
        return name
    }

    override fun isRequired(): Boolean {
        return true
    }

    override fun isAutoStart(): Boolean {
        return true
    }

    /**
     * Builds a new config with new component instances on each call; the uploader delegates back
     * to this reporter's private upload methods.
     */
    private fun createConfig(): ConfigBuilder {
        return ConfigBuilder().apply {
            setLogConfig(LogConfigProvider())
            val prefFile = PrefsStore(PrefsStore.StoreType.SharedPreferences)
            setKeyValueStore(PrefStorage(prefFile))
            setTokenProvider(TokenProvider())
            // Method and version are fixed strings, while the URL getters look up the current page
            // on every call, so they reflect whichever page is current at that moment.
            setRequestConfig(object : RequestConfig2 {
                override fun getMethod(): String {
                    return "driver"
                }

                override fun getVersion(): String {
                    return "wyc"
                }

                // The pages' own url is both the index url and the url.
                // Both URL getters return an empty string when the current page is neither an
                // Ajx3Page nor a WebViewPage.
                override fun getIndexUrl(): String {
                    val current = PageRegistry.getCurrentPage()
                    if (current is Ajx3Page) {
                        return current.getPageUrl() ?: ""
                    }
                    if (current is WebViewPage) {
                        return current.getPageUrl() ?: ""
                    }
                    return ""
                }

                override fun getUrl(): String {
                    val current = PageRegistry.getCurrentPage()
                    if (current is Ajx3Page) {
                        return current.getPageUrl() ?: ""
                    }
                    if (current is WebViewPage) {
                        return current.getPageUrl() ?: ""
                    }
                    return ""
                }

                // Returns the same three paths used for uploads, in the order page perf, monitor,
                // resource perf.
                override fun getAosSign(): List<String> {
                    return listOf(pagePerfPath, monitorPath, resourcePerfPath)
                }
            })
            // Each upload method forwards to the outer class, which picks the endpoint path by
            // payload kind.
            setUploader(object : PerfUploader {
                override fun uploadPagePerf(
                    payload: Map<String, Any?>,
                    callback: PerfUploader.UploadCallback
                ) {
                    this@PerfLogReporter.uploadPagePerf(payload, callback)
                }

                override fun uploadMonitor(
                    payload: Map<String, Any?>,
                    callback: PerfUploader.UploadCallback
                ) {
                    this@PerfLogReporter.uploadMonitor(payload, callback)
                }

                override fun uploadResourcePerf(
                    payload: Map<String, Any?>,
                    callback: PerfUploader.UploadCallback
                ) {
                    this@PerfLogReporter.uploadResourcePerf(payload, callback)
                }
            })
        }
    }

    /**
     * Looks up the reporter through ServiceLocator and initializes it with the application and a
     * newly built config.
     */
    private fun initSdk() {
        val reporter = ServiceLocator.get(EventReporter::class.java)
        reporter.init(AMapAppGlobal.getApplication(), createConfig())
    }

    private fun uploadPagePerf(payload: Map<String, Any?>, callback: PerfUploader.UploadCallback) {
        postData(pagePerfPath, payload, callback)
    }

    private fun uploadMonitor(payload: Map<String, Any?>, callback: PerfUploader.UploadCallback) {
        postData(monitorPath, payload, callback)
    }

    private fun uploadResourcePerf(payload: Map<String, Any?>, callback: PerfUploader.UploadCallback) {
        postData(resourcePerfPath, payload, callback)
    }

    private fun postData(path: String, payload: Map<String, Any?>, callback: PerfUploader.UploadCallback) {
        // The prefix is concatenated as is, with no separator added: if getSecondaryId returns H,
        // a monitor upload posts to H followed by the monitor path.
        val url = AppConfig.getSecondaryId() + path
        val client = HttpClient(AMapAppGlobal.getApplication())
        // A new HttpClient is created for each upload, and its callback result is passed on
        // through notifyCallback.
        client.post(url, payload, null, true, HttpClient.Callback { code, extra, msg, response ->
            notifyCallback(callback, code, extra, msg, response)
        })
    }

    companion object {
        @JvmStatic
        fun isEnabled(): Boolean {
            try {
                val raw = CloudConfig.getTrace()
                if (!TextUtils.isEmpty(raw)) {
                    val json = JSONObject(raw)
                    return json.optInt("enable", 1) == 1
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            return true
        }

        /**
         * Called from the config listener; it does nothing while the switch is off.
         */
        private fun initIfEnabled(reporter: PerfLogReporter) {
            if (!isEnabled()) {
                return
            }
            reporter.initSdk()
        }

        private fun notifyCallback(
            callback: PerfUploader.UploadCallback,
            code: Int,
            extra: Int,
            msg: String?,
            response: String?
        ) {
            // The upload callback receives the HTTP code and message.
            callback.onResult(code, msg)
        }
    }

    /**
     * Debug mode is off, and log lines go to Logger2 as debug messages under the caller's tag.
     */
    private class LogConfigProvider : LogConfig {
        override fun isDebug(): Boolean {
            return false
        }

        override fun sink(): LogSink {
            return DebugLogSink()
        }

        private class DebugLogSink : LogSink {
            override fun log(tag: String, message: String?) {
                Logger2.logDebug(tag, message)
            }
        }
    }

    /**
     * Key-value store backed by a shared-preferences file, handed to the reporter through
     * setKeyValueStore.
     */
    private class PrefStorage(
        private val prefs: PrefsStore
    ) : KeyValueStore {
        override fun put(key: String, value: String?) {
            // Values are written encrypted, and reads go through getString.
            prefs.putEncryptedString(key, value)
        }

        override fun getString(key: String, defaultValue: String?): String? {
            // This one key is never read from storage; its value comes from cloud config, so both
            // stored data and defaultValue are ignored.
            if ("resource_api_opt_enable" == key) {
                return CloudConfig.getLogReduceAndroidConfig()
            }
            return prefs.getString(key, defaultValue)
        }
    }

    /**
     * Supplies the token from the same cloud trace config that isEnabled parses.
     */
    private class TokenProvider : StringSupplier {
        override fun getValue(): String? {
            return CloudConfig.getTrace()
        }
    }
}
