// Stand-in for the driver-safety security SDK's service (looked up as LocationCallback through
// ServiceLocator by SecurityApi; the SDK is not in the tree): keeps what the app tells it (its
// context and parts, started/stopped, log lines, each order's last state, the last location);
// it judges nothing and reports nothing back.
package unnamed;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SecuritySdkService implements LocationCallback {
    private Context context;
    private ComponentHolder parts;
    private boolean started;
    private Location lastLocation;
    private final List<String> logs = new ArrayList<>();
    private final Map<String, Integer> orderStates = new LinkedHashMap<>();

    @Override
    public synchronized void init(Context context, ComponentHolder componentHolder) {
        this.context = context;
        this.parts = componentHolder;
    }

    @Override
    public synchronized void onStart() {
        started = true;
    }

    @Override
    public synchronized void onStop() {
        started = false;
    }

    @Override
    public synchronized void release() {
        started = false;
        orderStates.clear();
        logs.clear();
        lastLocation = null;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        lastLocation = location;
    }

    /** A log line of the app (SecurityApi.reportLog). */
    @Override
    public synchronized void onProviderChanged(String provider) {
        logs.add(provider);
    }

    /** An order's state (SecurityApi.reportStatus). */
    @Override
    public synchronized void onStatusChanged(String provider, int status) {
        orderStates.put(provider, status);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized Integer getOrderState(String orderId) {
        return orderStates.get(orderId);
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public synchronized Location getLastLocation() {
        return lastLocation;
    }
}
