package unnamed;

/** The default channel's result hub (ConfigFlags.alternateChannel off); same job as ResultHub. */
public class LegacyResultHub extends ResultHub {
    /**
     * The holder class is initialised on first access to instance, and only once, so every thread
     * gets the same hub.
     */
    public static final class Holder {
        public static final LegacyResultHub instance = new LegacyResultHub();
    }
}
