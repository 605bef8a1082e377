package unnamed;

/** The performance-monitoring service (ApmBootstrap registers it) (members come with the callers that the build brings in). */
public interface ApmService {
    /** The monitoring settings of the cloud config ("apm"), read when asked. */
    default ApmConfig getConfig() {
        // Parsed again on every call, so a changed cloud config shows at the next call.
        return ApmConfig.parse(CloudConfig.getApmConfig());
    }
}
