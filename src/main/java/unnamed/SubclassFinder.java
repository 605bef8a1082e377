/*
 * Service that lists the known subclasses of a given class.
 */
package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.List;

public interface SubclassFinder extends ISingletonService {
    <T> List<Class<? extends T>> findSubclasses(Class<T> theClass);
}
