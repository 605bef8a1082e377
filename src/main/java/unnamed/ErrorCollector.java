/*
 * Collects errors for a consumer without locking and hands them out once, either to a consumer or
 * to the global RxJavaPlugins error handler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * The held reference accumulates errors through Errors. Once terminated, it holds
 * ExceptionHelper.TERMINATED, which marks that the error was already handed out.
 */
public final class ErrorCollector extends AtomicReference<Throwable> {

    private static final long serialVersionUID = 3949248817947090603L;

    public Throwable getError() {
        // Atomically swaps in TERMINATED and returns what was held before: null if there was no
        // error, or TERMINATED if the error was already taken.
        return ExceptionHelper.terminate(this);
    }

    public boolean addError(Throwable e) {
        return ExceptionHelper.addThrowable(this, e);
    }

    /**
     * After termination addError fails, so a late error goes to RxJavaPlugins.onError instead of
     * being dropped.
     */
    public boolean addErrorOrReport(Throwable e) {
        if (addError(e)) {
            return true;
        }
        RxJavaPlugins.onError(e);
        return false;
    }

    public void reportIfError() {
        Throwable e = getError();
        if (e != null && e != ExceptionHelper.TERMINATED) {
            RxJavaPlugins.onError(e);
        }
    }

    public void tryTerminateConsumer(RxObserver<?> consumer) {
        // null means no error, so the consumer completes, while TERMINATED means the outcome was
        // already delivered, so nothing is signalled.
        Throwable e = getError();
        if (e == null) {
            consumer.onComplete();
        } else
        if (e != ExceptionHelper.TERMINATED) {
            consumer.onError(e);
        }
    }
}
