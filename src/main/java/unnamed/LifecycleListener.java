package unnamed;

/** A page's presenter (com.valdevia.photograph.LaunchBasePage), also registered by LifecycleRegistry (members come with the callers that the build brings in). */
public interface LifecycleListener {
}
