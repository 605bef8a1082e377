/*
 * Registers an engine implementation with ServiceRegistry under the "aliYun" key, with a true
 * flag.
 */
package unnamed;

public class AliYunRegistrar {

    public static void register(){
        ServiceRegistry.register(XfYunEngine.class, "aliYun", AliYunEngine.class, true);
    }
}
