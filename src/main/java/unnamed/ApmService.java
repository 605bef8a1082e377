package unnamed;

/** The performance-monitoring service (ApmBootstrap registers it) (members come with the callers that the build brings in). */
public interface ApmService {
}
