/*
 * Callback that receives an Emitter to push values into and may throw any Throwable.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface EmitterSource<T> {
    void subscribe(@NonNull Emitter<T> emitter) throws Throwable;
}
