/*
 * Moves delivery of upstream signals onto a TaskScheduler worker. subscribeActual skips the hop
 * for ImmediateScheduler, and otherwise wraps the observer in ObserveOnSubscriber. The signal
 * methods queue items (or leave them in a fused upstream queue), record done and error, and call
 * schedule. schedule uses the inherited counter so that only the call that raises it from zero
 * posts run to the worker. run then drains until every signal counted during the pass has been
 * handled. If the downstream requests output fusion, it polls the queue itself, and the drain only
 * sends wake-up signals.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

public final class ObserveOn<T> extends UpstreamOperator<T, T> {

    public final TaskScheduler scheduler;

    public final boolean delayErrors;

    public final int bufferSize;

    public ObserveOn(ItemSource<T> source, TaskScheduler scheduler, boolean delayError, int bufferSize) {
        super(source);
        this.scheduler = scheduler;
        this.delayErrors = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(RxObserver<? super T> observer) {
        TaskScheduler scheduler = this.scheduler;
        // No worker is created on this path, so delayErrors and bufferSize have no effect.
        if (scheduler instanceof ImmediateScheduler) {
            source.subscribe(observer);
        }
        else {
            // One worker per subscription; it is cancelled on cancel and after every terminal
            // delivery.
            TaskScheduler.Worker w = scheduler.createWorker();

            source.subscribe(new ObserveOnSubscriber<T>(observer, w, delayErrors, bufferSize));
        }
    }

    public static final class ObserveOnSubscriber<T> extends FusedQueueBase<T> implements RxObserver<T>, Runnable {

        private static final long serialVersionUID = 6576896619930983584L;

        public final RxObserver<? super T> actual;

        public final TaskScheduler.Worker worker;

        public final boolean delayError;

        public final int prefetch;

        public ItemQueue<T> queue;

        public CancelHandle upstream;

        public Throwable error;

        public volatile boolean done;

        public volatile boolean cancelled;

        public int sourceMode;

        public boolean outputFused;

        public ObserveOnSubscriber(RxObserver<? super T> actual, TaskScheduler.Worker worker, boolean delayError, int prefetch) {
            this.actual = actual;
            this.worker = worker;
            this.delayError = delayError;
            this.prefetch = prefetch;
        }

        @Override
        public void onSubscribe(CancelHandle d) {
            if (CancelHelper.validate(this.upstream, d)) {
                this.upstream = d;

                if (d instanceof TypedSource) {
                    @SuppressWarnings("unchecked") FusableQueue<T> f = (TypedSource<T>) d;

                    // mode 1: the upstream queue is already complete; mode 2: items arrive asynchronously
                    int m = f.requestFusion(7);
                    // A synchronous upstream queue already holds everything, so done is set at
                    // once and schedule starts draining right after onSubscribe without any onNext
                    // calls.
                    if (m == 1) {
                        sourceMode = m;
                        queue = f;
                        done = true;

                        actual.onSubscribe(this);

                        schedule();
                        return;
                    }
                    // No schedule here: in this mode the upstream calls onNext to announce that
                    // its own queue has items, which is why onNext skips offering.
                    if (m == 2) {
                        sourceMode = m;
                        queue = f;

                        actual.onSubscribe(this);

                        return;
                    }
                }

                queue = new ArrayItemQueue<T>(prefetch);

                // The queue is assigned before the downstream sees this subscriber, because poll,
                // isEmpty and clear dereference it.
                actual.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Drops items after a terminal signal, and also in synchronous fused mode, where done
            // is already true.
            if (done) {
                return;
            }

            if (sourceMode != 2) {
                queue.offer(t);
            }
            schedule();
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ErrorReporter.report(t);
                return;
            }
            // error is written before the volatile done, so a drain that reads done as true also
            // sees the error.
            error = t;
            done = true;
            schedule();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            schedule();
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;

                upstream.cancel();
                worker.cancel();

                // When output is fused, the downstream owns the queue. Otherwise the queue is
                // cleared only if no drain is running, and the increment stops any later schedule
                // from posting one.
                if (!outputFused) {
                    if (getAndIncrement() == 0) {
                        queue.clear();
                    }
                }
            }
        }

        @Override
        public void clear() {
            queue.clear();
        }

        @Override
        public boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public int requestFusion(int requestedFusionMode) {
            // Only asynchronous fusion (bit 2) is granted; any other request gets 0 and the normal
            // drain path.
            if ((requestedFusionMode & 2) != 0) {
                outputFused = true;
                return 2;
            }
            return 0;
        }

        /**
         * Returns true when draining must stop. With delayError, a terminal signal waits until the
         * queue is empty. Without it, an error is delivered at once and queued items are dropped,
         * while completion still waits for an empty queue. cancelled is set before calling
         * downstream so later passes stop.
         */
        public boolean checkTerminated(boolean d, boolean empty, RxObserver<? super T> a) {
            if (cancelled) {
                queue.clear();
                return true;
            }
            if (d) {
                Throwable e = error;
                if (delayError) {
                    if (empty) {
                        cancelled = true;
                        if (e != null) {
                            a.onError(e);
                        }
                        else {
                            a.onComplete();
                        }
                        worker.cancel();
                        return true;
                    }
                }
                else {
                    if (e != null) {
                        cancelled = true;
                        queue.clear();
                        a.onError(e);
                        worker.cancel();
                        return true;
                    }
                    else
                    if (empty) {
                        cancelled = true;
                        a.onComplete();
                        worker.cancel();
                        return true;
                    }
                }
            }
            return false;
        }

        public void drainFused() {
            int missed = 1;

            for (;;) {
                if (cancelled) {
                    return;
                }

                boolean d = done;

                Throwable ex = error;

                // Without delayError the error goes out as soon as it is seen, even though the
                // downstream may not have polled everything.
                if (!delayError && d && ex != null) {
                    cancelled = true;
                    actual.onError(error);
                    worker.cancel();
                    return;
                }

                // null is not an item; it tells the fused downstream to poll the queue.
                actual.onNext(null);

                if (d) {
                    cancelled = true;
                    ex = error;
                    if (ex != null) {
                        actual.onError(ex);
                    }
                    else {
                        actual.onComplete();
                    }
                    worker.cancel();
                    return;
                }

                // Subtracts the signals handled; if schedule ran during the pass the result stays
                // positive and the loop repeats. Example: counter 3 gives 2, the next pass
                // subtracts 2 and exits at 0.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        public void drainNormal() {
            int missed = 1;

            final ItemQueue<T> q = queue;
            final RxObserver<? super T> a = actual;

            for (;;) {
                if (checkTerminated(done, q.isEmpty(), a)) {
                    return;
                }

                for (;;) {

                    // done is read before poll, so done being true together with a null poll
                    // proves the stream ended with nothing left behind.
                    boolean d = done;
                    T v;

                    try {
                        v = q.poll();
                    } catch (Throwable ex) {
                        ErrorUtils.throwIfFatal(ex);
                        cancelled = true;
                        upstream.cancel();
                        q.clear();
                        a.onError(ex);
                        worker.cancel();
                        return;
                    }
                    final boolean empty = v == null;

                    if (checkTerminated(d, empty, a)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    a.onNext(v);
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void run() {
            if (outputFused) {
                drainFused();
            }
            else {
                drainNormal();
            }
        }

        public void schedule() {
            if (getAndIncrement() == 0) {
                worker.schedule(this);
            }
        }

        @Nullable
        @Override
        public T poll() throws Throwable {
            return queue.poll();
        }
    }
}
