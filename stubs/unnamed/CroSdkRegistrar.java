// Stand-in for the registration the cro safety-ASR SDK's module makes in the service registry (its
// generated router entry is not in the tree): CroListenerService, which SafetyAsrApi looks up.
package unnamed;

public class CroSdkRegistrar {
    public static void register() {
        ServiceRegistry.register(CroListenerService.class, "unnamed.CroManager", CroManager.class, true);
    }
}
