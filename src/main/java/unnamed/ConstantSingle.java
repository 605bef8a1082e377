/*
 * Emits one fixed value to each subscriber: the observer gets a JustRunnable as its subscription
 * before it runs, and get returns the same value directly.
 */
package unnamed;

public final class ConstantSingle extends AsyncChain
        implements ValueSupplier {

    public final Object value;

    public ConstantSingle(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }

    @Override
    public void subscribeActual(RxObserver observer) {
        SingleJustHelper.JustRunnable<Object> jr = new  SingleJustHelper.JustRunnable<>(
                observer, value);
        observer.onSubscribe(jr);
        jr.run();
    }
}
