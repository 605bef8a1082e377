package unnamed

import android.app.Application

/**
 * The event reporter (ApmBootstrap registers it for EventReporter): starts the perf SDK with the
 * app's config and hands life-cycle and session events to it; its channel, the appTraceId of the
 * traced URLs, is the SDK's session id.
 */
class PerfEventReporter : EventReporter {
    override fun init(application: Application, initConfig: InitConfig) {
        PerfSdk.init(application, initConfig)
    }

    /**
     * The SDK session id serves as the channel, so reports and traced URLs share one appTraceId.
     */
    override fun getChannel(): String = PerfSdk.getSessionId()

    override fun setUserId(userId: String) {
        // Kept on PerfSdk, so reports built afterwards carry this userId.
        PerfSdk.userId = userId
    }

    override fun sendLifecycleEvent(payload: EventPayload) {
        PerfSdk.reportLog(payload)
    }

    override fun sendSessionEvent(payload: SessionEventPayload) {
        PerfSdk.reportEvent(payload)
    }
}
