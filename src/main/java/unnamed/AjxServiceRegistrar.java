package unnamed;

/**
 * Puts the Ajx module's services in ServiceRegistry (com.valdevia.router.generated.ServiceLoaderInit
 * runs it); the module registers none of the services that the tree looks up.
 */
public class AjxServiceRegistrar {
    /**
     * Registers nothing, so calling it has no effect.
     */
    public static void register() {
    }
}
