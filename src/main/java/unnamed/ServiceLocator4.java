/*
 * Process-wide lookup that creates service implementations on request and caches those whose
 * requested type is an ISingletonService. Implementation classes come from the
 * ServiceClassProvider obtained through ServiceLocator3.
 */
package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.HashMap;

public class ServiceLocator4 {
    public HashMap<Class<? extends BaseService>, Object> services;

    public static ServiceLocator4 getInstance() {
        return Holder.get();
    }

    public static class Holder {
        /**
         * Created eagerly when Holder is first loaded.
         */
        public static ServiceLocator4 INSTANCE = new ServiceLocator4();

        public static ServiceLocator4 get() {
            return INSTANCE;
        }
    }

    public ServiceLocator4() {
        this.services = new HashMap<>();
    }

    /**
     * A null class, no registered implementation, or a failed no-arg construction all return null.
     * Non-singleton services are created anew on every call.
     */
    public <T extends BaseService> T getService(Class<T> cls) {
        if (cls == null) {
            return null;
        }
        if (this.services.containsKey(cls)) {
            return (T) this.services.get(cls);
        }
        try {
            Class implClass = ServiceLocator3.getService(ServiceClassProvider.class).getImplClass(cls);
            if (implClass != null) {
                BaseService service = (BaseService) implClass.newInstance();
                // Only singleton services are cached.
                if (ISingletonService.class.isAssignableFrom(cls)) {
                    this.services.put(cls, service);
                }
                return (T) service;
            }
            return null;
        } catch (InstantiationException | IllegalAccessException e) {
            Logger2.logException(e);
            return null;
        }
    }
}
