/*
 * Wraps a downstream observer so it receives onNext, onError and onComplete one at a time. A
 * thread that finds another emission in progress queues its notification and returns, and the
 * emitting thread replays the queue in drainQueue after its own call. done marks a terminal state,
 * after which values are dropped and errors go to ErrorReporter. A null value cancels the upstream
 * and becomes a NullPointerException error.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public final class SafeObserver<T> implements RxObserver<T>, Cancellable {
    public final RxObserver<? super T> downstream;
    public final boolean delayError;
    public Cancellable upstream;
    public boolean emitting;
    public NotificationQueue<Object> queue;
    public volatile boolean done;

    public SafeObserver(@NonNull RxObserver<? super T> downstream) {
        this(downstream, false);
    }

    public SafeObserver(@NonNull RxObserver<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(@NonNull Cancellable s) {
        // upstream is set and the downstream subscribed only when validate accepts the pair.
        if (DisposableHelper.validate(this.upstream, s)) {
            this.upstream = s;
            // Downstream receives this wrapper, so its cancel sets done before reaching the
            // upstream.
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        // The volatile read is a cheap first check; it is repeated under the lock because another
        // thread may terminate in between.
        if (!this.done) {
            if (t == null) {
                this.upstream.cancel();
                onError(Errors.createNullPointerException("onNext called with a null value."));
                return;
            }
            synchronized (this) {
                if (this.done) {
                    return;
                }
                // Another thread is inside the downstream; the queue is created lazily, with 4
                // passed as its size.
                if (this.emitting) {
                    NotificationQueue<Object> q = this.queue;
                    if (q == null) {
                        q = new NotificationQueue<>(4);
                        this.queue = q;
                    }
                    // the value itself is queued as its notification
                    NotificationHelper.next(t);
                    q.add(t);
                    return;
                }
                this.emitting = true;
            }
            // Called outside the lock so the downstream may call back in; anything queued
            // meanwhile is replayed by drainQueue.
            this.downstream.onNext(t);
            drainQueue();
        }
    }

    @Override
    public void cancel() {
        this.done = true;
        this.upstream.cancel();
    }

    @Override
    public void onError(@NonNull Throwable t) {
        boolean reportError;
        // Once terminated, a further error never reaches the downstream and goes to ErrorReporter
        // instead.
        if (this.done) {
            ErrorReporter.report(t);
            return;
        }
        synchronized (this) {
            if (this.done) {
                reportError = true;
            } else if (this.emitting) {
                this.done = true;
                NotificationQueue<Object> q = this.queue;
                if (q == null) {
                    q = new NotificationQueue<>(4);
                    this.queue = q;
                }
                Object err = NotificationHelper.error(t);
                // With delayError the error is appended after the queued notifications; otherwise
                // it goes to setFirst instead.
                if (this.delayError) {
                    q.add(err);
                } else {
                    q.setFirst(err);
                }
                return;
            } else {
                this.done = true;
                this.emitting = true;
                reportError = false;
            }
        }
        if (reportError) {
            ErrorReporter.report(t);
        } else {
            this.downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!this.done) {
            synchronized (this) {
                if (this.done) {
                    return;
                }
                // While another thread emits, completion is only queued and done is left unset
                // here.
                if (this.emitting) {
                    NotificationQueue<Object> q = this.queue;
                    if (q == null) {
                        q = new NotificationQueue<>(4);
                        this.queue = q;
                    }
                    q.add(NotificationHelper.complete());
                    return;
                }
                this.done = true;
                this.emitting = true;
            }
            this.downstream.onComplete();
        }
    }

    /**
     * Takes the whole queue under the lock and replays it outside, repeating until none is left,
     * at which point emitting is cleared. If accept returns true, the loop ends with emitting
     * still set, so later calls queue instead of emitting.
     */
    public void drainQueue() {
        NotificationQueue<Object> q;
        do {
            synchronized (this) {
                q = this.queue;
                if (q == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
        } while (!q.accept(this.downstream));
    }
}
