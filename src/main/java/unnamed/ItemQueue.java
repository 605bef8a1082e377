/*
 * Defines a minimal queue contract: offer non-null items, poll possibly null ones, check
 * emptiness, clear.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

public interface ItemQueue<T> {

    boolean offer(@NonNull T value);

    @Nullable
    T poll() throws Throwable;

    boolean isEmpty();

    void clear();
}
