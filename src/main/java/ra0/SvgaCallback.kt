package ra0

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** An observer that only keeps a stream running: the stream's own steps (doOnNext, doOnError) act on what it gives. */
class SvgaCallback<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: T) {}
    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}
