package em0

import io.reactivex.observers.DisposableObserver

/** An observer of one loaded list: the value goes to onSuccess; the observer is its own disposable. */
abstract class ListCallback<T : Any> : DisposableObserver<T>() {
    abstract fun onSuccess(modelList: T)

    override fun onNext(t: T) {
        onSuccess(t)
    }
}
