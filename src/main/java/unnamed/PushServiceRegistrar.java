/*
 * Binds the push service interface to its implementation class in the service registry, under one
 * name, with a true flag.
 */
package unnamed;

/**
 * 推送服务注册器：将推送服务接口与实现绑定注册到 ServiceRegistry。
 */
public class PushServiceRegistrar {

    /**
     * 注册推送服务的接口与实现绑定。
     */
    public static void registerPushService() {
        ServiceRegistry.register(
                IPushService.class,
                "PushServiceImpl",
                PushServiceImpl.class,
                true);
    }
}
