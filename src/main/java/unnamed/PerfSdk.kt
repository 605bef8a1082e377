/*
 * Process-wide entry point of the performance SDK. init stores the application and config once,
 * creates the reporter, applies the extra config and registers a ForwardingWebListener and a
 * TaskTracer with the lifecycle service. The report methods pass data to the reporter only after
 * init has run. Getters that read mApplication or mConfig need init first, since reading an unset
 * lateinit property throws.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import com.autonavi.core.network.inter.statistics.NetworkTracer
import com.google.gson.Gson
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object PerfSdk {
    @JvmField
    val sessionId: String = UUID.randomUUID().toString()
    val initialized = AtomicBoolean(false)
    var reporter: PerfReporter? = null
    /** The user the reports belong to (EventReporter.setUserId). */
    var userId: String? = null
    lateinit var mApplication: Application
    var taskTracer: TaskTracer? = null
    lateinit var mConfig: PerfConfig
    var resourceTracer: ForwardingWebListener? = null
    @JvmField
    var remoteConfig: RemoteConfig? = null
    fun getSessionId(): String {
        return sessionId
    }

    fun getApplication(): Application {
        return mApplication
    }
   fun getRemoteConfig(): RemoteConfig? {
// Returns the cached config if there is one. Otherwise it parses the JSON from the remote source
// and caches the result. An empty string or a parse failure yields null and caches nothing, so the
// next call tries again.
return remoteConfig?:run{
    val data = mConfig.getRemoteSource().getConfigJson()
    if (TextUtils.isEmpty(data)) {
        return null
    }
    return try {
        val gson = Gson()
        val config = gson.fromJson(data, RemoteConfig::class.java)
        remoteConfig = config
        config
    } catch (e: Exception) {
        null
    }
}

    }
    fun getTraceConfig(): TraceConfig{
        return mConfig.getTraceConfig()
    }
    fun getPageInfo(): PageInfo{
        return mConfig.getPageInfo()
    }
    fun getStorageConfig(): StorageConfig{
        return mConfig.getStorageConfig()
    }

    fun isInitialized(): Boolean {
        return initialized.get()
    }

    fun init(application: Application, config: PerfConfig) {
        // compareAndSet lets only the first call run the setup; later calls are ignored, even when
        // they pass a different config.
        if (initialized.compareAndSet(false, true)) {
            mApplication = application
            mConfig = config
            reporter = PerfReporterImpl()
            config.getSettings().getExtraConfig()?.let { ConfigManager.update(it) }
            AppLifecycleTracer.start()
            val servers = ServiceLocator.getService(LifecycleServiceBase::class.java)
            resourceTracer = ForwardingWebListener().also {
                servers.primary.register(it)
            }
            taskTracer = TaskTracer().also { servers.secondary.register(it) }
            NetworkTracer.addNetworkTracer(NetworkStatReporter())
            SessionTracker.start(sessionId)
        }
    }

    fun isDebug(): Boolean {
        return mConfig.getSettings().isDebug
    }

    fun reportJson(json: String) {
        // Calls made before init are dropped, not queued.
        if (!isInitialized()) return
        reporter?.reportJson(json)
    }

    fun reportEvent(data: PerfEvent) {
        if (!isInitialized()) return
        reporter?.reportEvent(data)
    }

    fun reportLog(data: EventPayload) {
        if (!isInitialized()) return
        reporter?.reportLog(data)
    }

    fun reportData(data: ResourceData) {
        if (!isInitialized()) return
        reporter?.reportData(data)
    }
}
