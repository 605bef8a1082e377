package unnamed;

/** The implementation classes that the registrars put in ServiceRegistry. */
public class ClassMapper implements ServiceClassProvider {
    @Override
    public Class getImplClass(Class serviceClass) {
        ServiceRegistry.Entry entry = ServiceRegistry.find(serviceClass, null);
        // null when no entry is registered for the service class.
        return entry == null ? null : entry.resolve();
    }
}
