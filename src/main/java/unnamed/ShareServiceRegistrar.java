/*
 * Registers SecurityServiceImpl for SecurityService under the name "ShareServiceImpl" in
 * ServiceRegistry.
 */
package unnamed;

public class ShareServiceRegistrar {
    public static void register(){
        ServiceRegistry.register(SecurityService.class, "ShareServiceImpl", SecurityServiceImpl.class, true);
    }
}
