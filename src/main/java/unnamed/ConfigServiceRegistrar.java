package unnamed;

/**
 * Puts the Config module's services in ServiceRegistry (com.valdevia.router.generated.ServiceLoaderInit
 * runs it); the module registers none of the services that the tree looks up.
 */
public class ConfigServiceRegistrar {
    /**
     * The body is empty, so calling this has no effect and may be repeated.
     */
    public static void register() {
    }
}
