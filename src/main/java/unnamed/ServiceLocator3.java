/*
 * Resolves a service interface to a new instance of the implementation class the ServiceLookup
 * maps it to, reusing one instance per interface when that interface extends ISingletonService.
 */
package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.HashMap;

/*
使用服务加载器
 */
public class ServiceLocator3 {
    public static HashMap<String, Object> instanceCache;
    public static ServiceLookup serviceLoader = new ServiceImplMapper();

    public static synchronized <T> T getService(Class<T> interfaceClass) {
        // Only singleton services are cached; other interfaces get a fresh instance on every call.
        boolean useCache = ISingletonService.class.isAssignableFrom(interfaceClass);
        if (useCache && instanceCache == null) {
            instanceCache = new HashMap<>();
        }

        T service = null;
        String key = interfaceClass.getName();
        if (useCache) {
            service = (T) instanceCache.get(key);
            if (service != null) {
                return service;
            }
        }

        try {
            Class impl = serviceLoader.getService(interfaceClass);
            if (impl != null) {
                // The implementation needs an accessible no-argument constructor; any failure is
                // logged and null is returned.
                service = (T) impl.newInstance();
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        // Null results are not cached, so a later call tries again.
        if (useCache && service != null) {
            instanceCache.put(key, service);
        }

        return service;
    }
}
