package vp

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Observes a call for [callback], which gets its events; its subscription is kept to dispose of with the caller. */
class ApiCallbackObserver<T>(private val callback: ApiCallback<T>) : Observer<T> by callback {
    fun getDisposable(): Disposable? = callback.getDisposable()
}
