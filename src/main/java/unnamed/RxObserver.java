/*
 * Callbacks for a stream: a Cancellable at subscription, each item, an error, or completion.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public interface RxObserver<T> {
    void onSubscribe(@NonNull Cancellable l);

    void onNext(@NonNull T s);

    void onError(@NonNull Throwable e);

    void onComplete();
}
