package unnamed;

/**
 * Puts the Location module's services in ServiceRegistry (com.valdevia.router.generated.ServiceLoaderInit
 * runs it): the security SDK's service (SecurityManager) that SecurityApi reaches as LocationCallback.
 */
public class LocationServiceRegistrar {
    public static void register() {
        // Registered under LocationCallback with the implementation's class name; the final
        // argument is passed as true.
        ServiceRegistry.register(LocationCallback.class, "unnamed.SecurityManager", SecurityManager.class, true);
    }
}
