/*
 * Factory for Releasable: a shared instance, or one wrapping a Runnable, where a null runnable
 * throws NullPointerException.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;

public final class Releasables {
    @NonNull
    public static Releasable shared() {
        return SharedReleasable.INSTANCE;
    }

    @NonNull
    public static Releasable fromRunnable(@NonNull Runnable runnable) {
        Objects.requireNonNull(runnable, "run is null");
        return new RunnableReleasable(runnable);
    }
}
