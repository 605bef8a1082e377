/*
 * A singleton service interface that supplies a list of page classes.
 */
package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.List;

public interface PageClassProvider extends ISingletonService {

    List<Class<?>> getPageClasses();
}
