package unnamed;

/**
 * The app's local feature switches (set in the app, not by the cloud config); the cloud config
 * injects them where its own keys are absent.
 */
public class FeatureFlags {
    /** Memory optimisation of the audio recorder (AudioRecord config "enableMemOpt"): off. */
    public static final Flag memOpt = new Flag(false);

    /**
     * A fixed switch: its value is set once at construction and never changes.
     */
    public static class Flag {
        private final boolean enabled;

        public Flag(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
