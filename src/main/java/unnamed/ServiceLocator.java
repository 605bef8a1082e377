package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the service registered for an interface in ServiceRegistry and makes it; singletons are
 * made once. Gives null when nothing is registered, or when the registered class cannot be made
 * or does not implement the interface.
 */
public class ServiceLocator {
    /**
     * Keyed by interface name + "#" + entry key. Only entries marked singleton are stored here.
     */
    static final Map<String, Object> singletons = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> serviceClass) {
        return create(serviceClass, null, null);
    }

    /** As getService (the name the perf SDK's callers use). */
    public static <T> T get(Class<T> serviceClass) {
        return getService(serviceClass);
    }

    public static <T> T getService(Class<T> serviceClass, String key) {
        return create(serviceClass, key, null);
    }

    /** As getService; an implementation with a (Context) constructor gets this context. */
    public static <T> T getServiceWithContext(Class<T> serviceClass, Context context) {
        return create(serviceClass, null, context);
    }

    static void forget(Class<?> serviceClass, String key) {
        // Called when a key is registered again, so the next lookup makes the new class instead of
        // serving the old instance.
        singletons.remove(serviceClass.getName() + "#" + key);
    }

    private static <T> T create(Class<T> serviceClass, String key, Context context) {
        ServiceRegistry.Entry entry = ServiceRegistry.find(serviceClass, key);
        if (entry == null) {
            return null;
        }
        // The cache uses entry.key, not the requested key, so a lookup with a null key shares the
        // cache of the first registered entry.
        String cacheKey = serviceClass.getName() + "#" + entry.key;
        if (entry.singleton) {
            Object cached = singletons.get(cacheKey);
            if (cached != null) {
                return serviceClass.cast(cached);
            }
        }
        Class<?> impl = entry.resolve();
        // A null class, or one that does not implement the interface, gives null rather than an
        // exception.
        if (impl == null || !serviceClass.isAssignableFrom(impl)) {
            return null;
        }
        Object service;
        try {
            if (context != null) {
                try {
                    service = impl.getConstructor(Context.class).newInstance(context);
                } catch (NoSuchMethodException e) {
                    service = impl.getDeclaredConstructor().newInstance();
                }
            } else {
                service = impl.getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            Logger2.logException(e);
            return null;
        }
        if (entry.singleton) {
            // Two threads may both construct an instance, but putIfAbsent makes both return the
            // first one stored.
            Object prior = singletons.putIfAbsent(cacheKey, service);
            if (prior != null) {
                service = prior;
            }
        }
        return serviceClass.cast(service);
    }
}
