package callback

import io.reactivex.disposables.Disposable

/** Takes the disposables a list row's views start (like, follow), for the page that owns the list to dispose. */
interface DisposableCallback {
    fun onDisposable(disposable: Disposable?)

    /** [onDisposable] under the name the video row calls. */
    fun addDisposable(disposable: Disposable?) = onDisposable(disposable)
}
