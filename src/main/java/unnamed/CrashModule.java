/*
 * Registers CrashServiceImpl with ServiceRegistry as the CrashService implementation, under the
 * name "CrashServiceImpl".
 */
package unnamed;

public class CrashModule {
    public static void registerCrashService(){
        ServiceRegistry.register(CrashService.class,"CrashServiceImpl", CrashServiceImpl.class,true);
    }
}
