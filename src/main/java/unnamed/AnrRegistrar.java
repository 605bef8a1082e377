/*
 * Registers an ANR service implementation, named by a class string, with ServiceRegistry.
 */
package unnamed;

public class AnrRegistrar {
    public static void registerAnrService() {
        ServiceRegistry.register(ContextCallback.class, "com.valdevia.anr.core.AnrServiceImpl", RouterServiceImpl.class, true);
    }
}
