// Stand-in for the cro safety-ASR SDK's core (the SDK is not in the tree; its engine hears the trip's
// audio and judges it): keeps the app's components (ComponentSet), the session token, the result
// listeners and the requests the app cancelled; no audio is judged, so no result is ever heard.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CroManager implements CroListenerService {
    // One SDK per process: every instance (ServiceLocator makes one) works on the same state.
    private static final CroManager INSTANCE = new CroManager();
    private static ComponentSet components;
    private static String token;
    private static final List<ResultListener> listeners = new ArrayList<>();
    private static final Set<String> cancelled = new LinkedHashSet<>();

    public static CroManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, ComponentSet croConfig) {
        components = croConfig;
    }

    /** The app's storage; null before init. */
    public CroStore getStore() {
        return components == null ? null : components.getStateComponent();
    }

    /** To the app's logger, once init gave one. */
    public void log(String text) {
        if (components != null && components.getCoreComponent() != null) {
            components.getCoreComponent().logMessage(text);
        }
    }

    @Override
    public synchronized void setToken(String str) {
        token = str;
    }

    public synchronized String getToken() {
        return token;
    }

    @Override
    public synchronized void registerListener(ResultListener resultListener) {
        if (resultListener != null && !listeners.contains(resultListener)) {
            listeners.add(resultListener);
        }
    }

    @Override
    public synchronized void unregisterListener(ResultListener resultListener) {
        listeners.remove(resultListener);
    }

    @Override
    public synchronized void cancelRequest(String str) {
        cancelled.add(str);
    }

    public synchronized Set<String> getCancelledRequests() {
        return new LinkedHashSet<>(cancelled);
    }

    /** A new session: token and cancelled requests are dropped; listeners stay. */
    @Override
    public synchronized void reset() {
        token = null;
        cancelled.clear();
    }
}
