package com.valdevia.global;

/**
 * Answer of an asynchronous call: its result, or the error that ended it.
 */
public interface Callback<T> {
    void callback(T result);

    void error(Throwable throwable, boolean isCallError);

    /** A running call that can be stopped. */
    interface CancelableTask {
        void cancel();

        boolean isCancelled();
    }
}
