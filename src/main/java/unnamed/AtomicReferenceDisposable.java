/*
 * Holds a non-null resource atomically, with null meaning disposed; cancel swaps it to null and
 * hands the old value to releaseValue.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 原子
 */
public abstract class AtomicReferenceDisposable<T> extends AtomicReference<T> implements Cancellable {


    private static final long serialVersionUID = 6537757548749041217L;

    /**
     * 构建
     */
    public AtomicReferenceDisposable(T value) {
        super(Objects.requireNonNull(value, "value is null"));
    }

    /**
     * 是否关闭
     */
    public final boolean isDisposed() {
        return this.get() == null;
    }

    @Override
    public final void cancel() {
        if (this.get() != null) {
            // getAndSet lets only one of several racing callers see the non-null value, so
            // releaseValue runs at most once.
            T old = this.getAndSet(null);
            if (old != null) {
                this.releaseValue(old);
            }
        }
    }

    /**
     * 关闭时回调
     */
    public abstract void releaseValue(@NonNull T value);
}
