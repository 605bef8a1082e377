package unnamed;

/**
 * Whether the platform's dynamic service is being shut down: set when the four-in-one switch ends
 * the service and engine, cleared when the map activity resumes.
 */
public class PlatformManager {
    private static final PlatformManager INSTANCE = new PlatformManager();
    /**
     * Volatile, so a change made on one thread is seen at once by readers on others.
     */
    private volatile boolean active;

    public static PlatformManager getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
