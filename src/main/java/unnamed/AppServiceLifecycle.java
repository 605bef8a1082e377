/*
 * Declares a singleton service contract with event handling (optional page and login callback),
 * identity getters, and initialize and stop hooks.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.autonavi.common.ISingletonService;

public interface AppServiceLifecycle extends BaseService, ISingletonService {

    void handleEvent(@Nullable Page2 page, @Nullable LoginCallback callback);
    String getKey();
    void initialize();
    void stop();
    String getTitle();
    int getVersion();
}
