/*
 * Registers MainService with the service registry, naming its implementation class as a string.
 */
package unnamed;

public class MainServiceRegistrar {
    public static void register() {
        ServiceRegistry.register(MainService.class, "com.valdevia.main.MainServiceImpl", RouteConfigProxy.class, true);
    }
}
