package unnamed;

/** Something with a start/stop/destroy life that observers can follow (LifecycleManager). */
public interface LifecycleOwner {
    /**
     * Adds an observer that will be told of this owner's life events.
     */
    void addObserver(LifecycleObserver observer);

    void removeObserver(LifecycleObserver observer);
}
