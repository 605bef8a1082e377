package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services of the host app, by interface and key (filled by the registrars that
 * com.valdevia.router.generated.ServiceLoaderInit runs). The key names the implementation: where it
 * is the name of a class that implements the interface, that class is the service; otherwise the
 * class given with it.
 */
public class ServiceRegistry {

    public static class Entry {
        public final Class<?> serviceClass;
        public final String key;
        public final Class<?> implClass;
        public final boolean singleton;

        Entry(Class<?> serviceClass, String key, Class<?> implClass, boolean singleton) {
            this.serviceClass = serviceClass;
            this.key = key;
            this.implClass = implClass;
            this.singleton = singleton;
        }

        /** The class that gives the service: the one the key names, else the one registered. */
        public Class<?> resolve() {
            try {
                // Class.forName also initialises the named class. A class that loads but does not
                // implement the interface also falls back to implClass.
                Class<?> named = Class.forName(key);
                if (serviceClass.isAssignableFrom(named)) {
                    return named;
                }
            } catch (ClassNotFoundException | LinkageError ignored) {
                // the key is a plain name
            }
            return implClass;
        }
    }

    /**
     * The inner maps are LinkedHashMaps, touched only under the class lock, so insertion order
     * decides which entry is the default.
     */
    static final Map<Class<?>, Map<String, Entry>> entries = new ConcurrentHashMap<>();

    public static synchronized void register(Class<?> serviceClass, String key, Class<?> implClass, boolean singleton) {
        Map<String, Entry> byKey = entries.get(serviceClass);
        if (byKey == null) {
            byKey = new LinkedHashMap<>();
            entries.put(serviceClass, byKey);
        }
        // Registering an existing key replaces its entry but keeps its original place in the
        // order.
        byKey.put(key, new Entry(serviceClass, key, implClass, singleton));
        // The cached singleton for this key is dropped, so the replaced class is not served from
        // the cache.
        ServiceLocator.forget(serviceClass, key);
    }

    /** The entry under this key, or with no key the first one registered for the interface. */
    public static synchronized Entry find(Class<?> serviceClass, String key) {
        Map<String, Entry> byKey = entries.get(serviceClass);
        if (byKey == null || byKey.isEmpty()) {
            return null;
        }
        // With a key given, an unknown key gives null, not the first entry.
        return key == null ? byKey.values().iterator().next() : byKey.get(key);
    }
}
