/*
 * Async chain base that keeps the given observable source as holder.
 */
package unnamed;

public abstract class BaseHolder extends AsyncChain {
    public final ObservableSource holder;

    public BaseHolder(ObservableSource holder) {
        this.holder = holder;
    }
}
