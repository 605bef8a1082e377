package unnamed;

/** A service that ServiceLocator4 finds and makes (ISingletonService ones once). */
public interface BaseService {
}
