package unnamed;

/** Hands an AsyncChain's value on, from the thread its source runs on. */
public interface Emitter<T> {
    /**
     * Runs on the source's thread; switch threads before touching views.
     */
    void emit(T value);
}
