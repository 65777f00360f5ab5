package zl0

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * RxJava's container of disposables under the name its importers use; a adds, c removes and
 * disposes, e clears (the names its callers use), beside RxJava's own names.
 */
class a_2 : Disposable {
    private val inner = CompositeDisposable()

    fun add(disposable: Disposable): Boolean = inner.add(disposable)

    fun a(disposable: Disposable): Boolean = inner.add(disposable)

    fun c(disposable: Disposable): Boolean = inner.remove(disposable)

    fun e() = inner.clear()

    fun clear() = inner.clear()

    fun size(): Int = inner.size()

    override fun dispose() = inner.dispose()

    override fun isDisposed(): Boolean = inner.isDisposed
}
