/*
 * Callback taking one value whose accept may throw any Throwable, checked ones included.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingConsumer<T> {
    public abstract void accept(T t) throws Throwable;
}
