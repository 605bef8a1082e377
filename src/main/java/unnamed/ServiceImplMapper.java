/*
 * Finds an implementation class for a service class in a fixed table that is filled once when the
 * class loads.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ServiceImplMapper implements ServiceLookup {
    public static final Map<Class<?>, Class<?>> serviceImplementations = new HashMap<>();

    static {
        serviceImplementations.put(SharedPrefsService.class, SharedPreferencesFactory.class);
        Class<?> locationSvc = LocationService.class;
        Class<?> urlRouterSvc = UrlRouter.class;
        serviceImplementations.put(locationSvc, urlRouterSvc);
        serviceImplementations.put(WebUrlInterceptor.class, NavigationServiceImpl.class);
        serviceImplementations.put(ServiceClassProvider.class, ClassMapper.class);
        serviceImplementations.put(PageClassProvider.class, LayerServiceImpl.class);
        serviceImplementations.put(SubclassFinder.class, ClassGroupRegistry.class);
        serviceImplementations.put(PageAction.class, ActionPageRegistry.class);
    }

    @Override
    public Class getService(Class serviceClass) {
        return serviceImplementations.get(serviceClass);
    }
}
