package unnamed;

/** Which class implements a service interface (ServiceLocator4 makes and caches its instances). */
public interface ServiceClassProvider {
    /**
     * The answer is expected to implement serviceClass; the raw types leave that unchecked.
     */
    Class getImplClass(Class serviceClass);
}
