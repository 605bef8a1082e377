/*
 * Registers the APM service, by implementation class name, and the perf event reporter with
 * ServiceRegistry, both with the flag true.
 */
package unnamed;

public class ApmBootstrap {
    public static void registerApmService() {
        ServiceRegistry.register(ApmService.class, "com.valdevia.apm.core.impl.ApmServiceImpl", ServiceProvider.class, true);
        // the perf SDK's event reporter
        ServiceRegistry.register(EventReporter.class, PerfEventReporter.class.getName(), PerfEventReporter.class, true);
    }
}
