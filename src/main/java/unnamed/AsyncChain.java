package unnamed;

/**
 * One value worked out on one executor and handed on another: the source runs on the
 * subscribeOn executor, its value (or what it threw) goes to the subscriber on the observeOn one.
 */
public class AsyncChain<T> {
    public interface Source<T> {
        void run(Emitter<T> emitter) throws Throwable;
    }

    public interface Consumer<T> {
        void accept(T value) throws Throwable;
    }

    private final Source<T> source;
    private TaskExecutor worker;
    private MainExecutor receiver;

    private AsyncChain(Source<T> source) {
        this.source = source;
    }

    public static <T> AsyncChain<T> create(Source<T> source) {
        return new AsyncChain<>(source);
    }

    public AsyncChain<T> subscribeOn(TaskExecutor executor) {
        this.worker = executor;
        return this;
    }

    public AsyncChain<T> observeOn(MainExecutor executor) {
        this.receiver = executor;
        return this;
    }

    /**
     * Nothing runs until subscribe. Without subscribeOn the source runs on the calling thread;
     * without observeOn each value is handed over on the thread that emitted it.
     */
    public void subscribe(Consumer<T> onNext, Consumer<Throwable> onError) {
        Runnable work = () -> {
            try {
                // Each emitted value is delivered on its own; an exception from onNext goes to
                // onError.
                source.run(value -> deliver(() -> onNext.accept(value), onError));
            } catch (Throwable e) {
                deliver(() -> onError.accept(e), null);
            }
        };
        if (worker != null) {
            worker.execute(work);
        } else {
            work.run();
        }
    }

    private interface Step {
        void run() throws Throwable;
    }

    private void deliver(Step step, Consumer<Throwable> onError) {
        Runnable delivery = () -> {
            try {
                step.run();
            } catch (Throwable e) {
                // With no error consumer a failure is only logged, so an onError that throws never
                // leads to another onError call.
                if (onError == null) {
                    Logger2.logException(e);
                    return;
                }
                try {
                    onError.accept(e);
                } catch (Throwable t) {
                    Logger2.logException(t);
                }
            }
        };
        if (receiver != null) {
            receiver.execute(delivery);
        } else {
            delivery.run();
        }
    }
}
