package unnamed;

/** Whether the host's map is ready: its start has run or the map view has loaded. */
public class MapReadyHelper {
    private static final MapReadyHelper INSTANCE = new MapReadyHelper();
    private volatile boolean ready;

    public static MapReadyHelper getInstance() {
        return INSTANCE;
    }

    public void onMapReady() {
        // Once set, nothing here clears it; volatile makes a set on one thread visible to others.
        ready = true;
    }
}
