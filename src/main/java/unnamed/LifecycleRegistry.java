/*
 * Binds LifecycleServiceBase to an implementation named by a string, along with LifecycleListener
 * and a true flag.
 */
package unnamed;

public class LifecycleRegistry {
    public static void registerLifecycleService() {
        ServiceRegistry.register(LifecycleServiceBase.class, "com.valdevia.lifecycle.core.LifecycleService", LifecycleListener.class, true);
    }
}
