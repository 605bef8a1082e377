/*
 * Contract for a service that is initialised with a context and a component set, then takes a
 * token, registers and unregisters result listeners, cancels requests by string and resets.
 */
package unnamed;

import android.content.Context;

public interface CroListenerService {
    void init(Context context, ComponentSet croConfig);

    void setToken(String str);

    void registerListener(ResultListener resultListener);

    void unregisterListener(ResultListener resultListener);

    void cancelRequest(String str);

    void reset();
}
