/*
 * Declares one operation, cancel, which SafeObserver implements and also calls on its upstream.
 */
package unnamed;

public interface Cancellable {
    void cancel();
}
