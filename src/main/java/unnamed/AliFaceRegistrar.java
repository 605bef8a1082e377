/*
 * Registers AliFaceServiceDefault as the AliFaceService implementation named AliFaceServiceImpl.
 */
package unnamed;

public class AliFaceRegistrar {
    public static void registerAliFaceService() {
        ServiceRegistry.register(AliFaceService.class, "AliFaceServiceImpl", AliFaceServiceDefault.class, true);
    }
}
