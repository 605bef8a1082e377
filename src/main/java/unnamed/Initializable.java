package unnamed;

/**
 * Any class that needs initialization implements this interface.
 */
public interface Initializable {
    /**
     * Initialize this class.
     */
    void initialize();
}
