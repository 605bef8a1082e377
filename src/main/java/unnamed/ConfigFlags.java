package unnamed;

/** Switches of the Megvii liveness path: the host's own language/media callback (enabled), the alternate result channel. */
public final class ConfigFlags {
    /**
     * Volatile, so a write on one thread is seen by readers on others without locking.
     */
    public static volatile boolean enabled;
    public static volatile boolean alternateChannel;

    private ConfigFlags() {
    }
}
