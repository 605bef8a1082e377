/*
 * Combines Cancellable and SourceQueue into one type without adding members.
 */
package unnamed;

public interface TypedSource<T> extends Cancellable, SourceQueue<T> {
}
