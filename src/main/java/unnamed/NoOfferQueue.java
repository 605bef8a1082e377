package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base for queue-like structures whose offer operation is not supported.
 * @param <T> the contained value type
 */
public abstract class NoOfferQueue<T> extends  AtomicInteger implements TypedSource<T> {

    private static final long serialVersionUID = -1001730202384742097L;
    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
