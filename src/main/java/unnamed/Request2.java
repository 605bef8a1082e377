/*
 * Declares the lifecycle of a request: begin, pause and clear, status checks, and equivalence with
 * another request.
 */
package unnamed;

public interface Request2 {
    void begin();

    void pause();

    void clear();

    boolean isRunning();

    boolean isComplete();

    boolean isResourceSet();

    boolean isCancelled();

    boolean isEquivalentTo(Request2 other);
}
