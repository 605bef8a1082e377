/*
 * Singleton service contract that returns the classes listed for a package name.
 */
package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.List;

public interface ClassLookupService extends ISingletonService {

    List<Class<?>> findClasses(String packageName);
}
