package observers

import io.reactivex.observers.DisposableObserver

/** An observer that can be disposed, where each event is ignored unless overridden. */
abstract class SimpleObserver<T : Any> : DisposableObserver<T>() {
    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
