package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Receives values and a completion signal.
 */
public interface ValueObserver<T> {

    /**
     * value is annotated non-null, so callers must not pass null.
     */
    void onNext(@NonNull T value);

    void onComplete();
}
