/*
 * Registers PayService with ServiceRegistry, giving an implementation class by name plus
 * DefaultPayService.
 */
package unnamed;

public class PayServiceRegistry {
    public static void registerPayService() {
        ServiceRegistry.register(PayService.class, "com.valdevia.pay.core.PayServiceImpl", DefaultPayService.class, true);
    }
}
