package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Delivers responses and errors.
 */
public class MainThreadDelivery implements ResponseDelivery {

    /**
     * Posts each task to the given handler, so delivery runs on that handler's thread.
     */
    public final Executor executor;

    /**
     * Creates a new response delivery interface.
     *
     * @param handler {@link Handler} to post responses on
     */
    public MainThreadDelivery(final Handler handler) {
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * A Runnable used for delivering network responses to a listener.
     */
    @SuppressWarnings("rawtypes")
    public class DeliverRunnable implements Runnable {
        public final NetworkRequest request;
        public final NetworkResponse response;
        public final Runnable afterRunnable;

        public DeliverRunnable(NetworkRequest request, NetworkResponse response, Runnable afterRunnable) {
            this.request = request;
            this.response = response;
            this.afterRunnable = afterRunnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // Deliver a normal response or error, depending.
            if (response.error == null) {
                request.deliverResponse(response.parsed);
            } else {
                NetworkResponse.ErrorListener errorListener = request.errorListener;
                if (errorListener != null) {
                    errorListener.onErrorResponse(response.error);
                }
            }

            // An intermediate response leaves the request open for a later final one; otherwise it
            // is marked done.
            if (response.isIntermediate) {
                request.markIntermediate("intermediate-response");
            } else {
                request.markDone("done");
            }

            // Run the post-delivery runnable if it exists.
            if (afterRunnable != null) {
                afterRunnable.run();
            }
        }
    }
}
