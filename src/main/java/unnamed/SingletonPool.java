/*
 * Caches one instance per requested class, creating it on first use through an InstanceCreator,
 * with double-checked locking on the shared map.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单例对象池，用于创建单例对象
 *
 */

public class SingletonPool {

    public static final Map<Class, Object> instances = new ConcurrentHashMap<>();

    /**
     * A null class returns null and a null creator falls back to the default; the result is cast
     * to T unchecked.
     */
    public static <I, T extends I> T getInstance(Class<I> clazz, InstanceCreator creator) throws Exception {
        if (clazz == null) {
            return null;
        }
        if (creator == null) {
            creator = DefaultFactory.getDefaultCreator();
        }
        Object o = getOrCreate(clazz, creator);
        DebugLog.logFormat("[SingletonPool]   get instance of class = %s, result = %s", clazz, o);
        return (T) o;
    }

    @NonNull
    public static Object getOrCreate(@NonNull Class clazz, @NonNull InstanceCreator creator) throws Exception {
        // Fast path without locking for a class whose instance already exists.
        Object result = instances.get(clazz);
        if (result != null) {
            return result;
        }
        synchronized (instances) {
            // Rechecked under the lock so that two racing threads never both create an instance.
            result = instances.get(clazz);
            if (result == null) {
                DebugLog.logFormat("[SingletonPool] >>> create instance: %s", clazz);
                result = creator.create(clazz);
                // A null result, or an exception thrown by the creator, caches nothing, so the
                // next call tries again.
                if (result != null) {
                    instances.put(clazz, result);
                }
            }
            return result;
        }
    }

}
