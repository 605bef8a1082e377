package unnamed;

/**
 * Puts the Map module's services in ServiceRegistry (com.valdevia.router.generated.ServiceLoaderInit
 * runs it); the module registers none of the services that the tree looks up.
 */
public class MapServiceRegistrar {
    /**
     * Registers nothing; calling it has no effect.
     */
    public static void register() {
    }
}
