/*
 * Registers XfYunEngine with ServiceRegistry under the name xfYun, together with XfYunConfig and a
 * true flag.
 */
package unnamed;

public class XfYunRegistrar {
    public static void registerXfYunEngine() {
        ServiceRegistry.register(XfYunEngine.class, "xfYun", XfYunConfig.class, true);
    }
}
