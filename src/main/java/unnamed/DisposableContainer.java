package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

/**
 * A {@link Cancellable} container that can hold many child disposables and dispose them all at once.
 * <p>
 * The container can be in an associated (non-disposed) or dissociated
 * (disposed) mode. If associated, adding a new disposable succeeds. If
 * dissociated, adding a new disposable fails and the disposable is immediately disposed.
 * <p>
 * Calling {@link #cancel()} multiple times is allowed but has no effect.
 */
public final class DisposableContainer implements Cancellable, RequestFilter {

    public volatile boolean disposed;
    public List<Cancellable> disposables;

    @Override
    public boolean isEligible(Cancellable disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");
        // Unlocked volatile fast path; the check is repeated under the lock because cancel may run
        // in between.
        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Cancellable> set = disposables;
            // Removes the item without cancelling it; true only when it was present.
            if (set != null && set.remove(disposable)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean rejects(Cancellable disposable) {
        Objects.requireNonNull(disposable, "d is null");

        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Cancellable> set = disposables;
                    if (set == null) {
                        // The list is created lazily on first add. Duplicates are kept, so an item
                        // added twice is cancelled twice.
                        set = new LinkedList<>();
                        disposables = set;
                    }

                    set.add(disposable);

                    return true;
                }
            }
        }

        // After disposal, an added item is cancelled at once and false is returned.
        disposable.cancel();

        return false;
    }

    @Override
    public boolean accepts(Cancellable disposable) {
        if (isEligible(disposable)) {
            disposable.cancel();
            return true;
        }
        return false;
    }

    @Override
    public void cancel() {
        if (disposed) {
            return;
        }
        List<Cancellable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag is set and the list detached under the lock, while children are cancelled
            // outside it, so their cancel code never runs holding this lock.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    /**
     * Dispose all items in the {@code set}.
     *
     * @param set the set to dispose
     */
    public void disposeAll(List<Cancellable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        // Every child is cancelled even if some throw.
        for (Cancellable o : set) {
            try {
                o.cancel();
            } catch (Throwable ex) {
                // A fatal error is rethrown at once and the remaining children are skipped.
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            // One failure is rethrown wrapped; several become a CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
