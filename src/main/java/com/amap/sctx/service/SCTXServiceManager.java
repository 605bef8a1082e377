package com.amap.sctx.service;

import com.amap.sctx.service.impl.ServiceLoaderImpl;
import com.amap.sctx.service.interfaces.ISingletonService;
import com.amap.sctx.service.interfaces.IServiceLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry to the SDK's services: looks the implementation up in ServiceLoaderImpl and creates it;
 * a service whose interface is an ISingletonService is created once.
 */
public class SCTXServiceManager {
    private static final IServiceLoader LOADER = new ServiceLoaderImpl();
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();

    /**
     * Synchronized so that two threads cannot create two instances of a singleton service.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clz) {
        Object service = SINGLETONS.get(clz);
        if (service != null) {
            return (T) service;
        }
        // Returns null if no implementation is known or it cannot be built through a no-arg
        // constructor. That failure is not cached and is tried again on the next call.
        Class impl = LOADER.getService(clz);
        if (impl == null) {
            return null;
        }
        try {
            service = impl.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
        // The test is on the requested interface, not on the implementation; other services get a
        // new instance on every call.
        if (ISingletonService.class.isAssignableFrom(clz)) {
            SINGLETONS.put(clz, service);
        }
        return (T) service;
    }
}
