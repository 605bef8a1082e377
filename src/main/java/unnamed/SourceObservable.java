/*
 * Adapts a ChainSource into an AsyncChain by passing each subscribing observer straight to the
 * source.
 */
package unnamed;

public final class SourceObservable<T> extends AsyncChain<T> {
    public final ChainSource<T> source;

    public SourceObservable(ChainSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(RxObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
