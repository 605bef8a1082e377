package unnamed;

/** Makes the key-value stores that pages keep their settings in. */
public interface SpWrapperFactory {
}
