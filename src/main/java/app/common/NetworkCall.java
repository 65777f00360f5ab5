package app.common;

import io.reactivex.disposables.Disposable;

/**
 * An observer of one call's result that keeps the subscription it was given, so that its owner
 * can dispose of it.
 */
public abstract class NetworkCall<M> implements rx.NetworkCall<M> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    public Disposable getDisposable() {
        return disposable;
    }
}
