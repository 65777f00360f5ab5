package ktvfollow

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The main screen's subscriptions that live while it is in front: each is added on resume, and all
 * are disposed when the screen pauses or stops.
 */
object DisposableHub {
    private val disposables = CompositeDisposable()

    @JvmStatic
    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    @JvmStatic
    fun pause() = disposables.clear()

    @JvmStatic
    fun stop() = disposables.clear()
}
