package base

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * A list page's presenter (the recharge page's, through [calc.ArithmeticView]): it holds its page
 * weakly while attached, keeps its requests until it is detached, and hands the page the rows it
 * loaded ([updateItems]) or the error that stopped it ([handleError]).
 */
abstract class BaseView<V>(val context: Context) {

    /** The page's side of a list presenter: the rows to show, or why there are none. */
    interface ListPage {
        fun showItems(items: List<Any>)
        fun showError(code: Int, message: String?)
    }

    private var viewRef: WeakReference<V>? = null
    private val disposables = CompositeDisposable()

    /** The attached page, null once it is detached or gone. */
    val view: V? get() = viewRef?.get()

    abstract fun getViewClass(): Class<V>

    open fun attachView(view: V) {
        viewRef = WeakReference(view)
    }

    /** Drops the page; its requests are dropped too unless the presenter is kept ([retainInstance]). */
    open fun detachView(retainInstance: Boolean) {
        viewRef?.clear()
        viewRef = null
        if (!retainInstance) disposables.clear()
    }

    /** The page came to the front. */
    open fun onStart() {}

    protected fun addDisposable(disposable: Disposable?) {
        disposable?.let { disposables.add(it) }
    }

    fun updateItems(items: List<Any>) {
        (view as? ListPage)?.showItems(items)
    }

    fun handleError(code: Int, message: String?) {
        (view as? ListPage)?.showError(code, message)
    }
}
