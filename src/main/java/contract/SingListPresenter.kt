package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.io.IOException

/**
 * Loads a sing library list page for its [SingListView]: the answer becomes the page's rows (no
 * rows: the empty state); a lost connection and a refused request are told apart.
 */
abstract class SingListPresenter<V : SingListView> : BasePresenter<V>() {

    abstract fun loadData()

    protected fun <T : Any> load(request: Observable<T>, toRows: (T) -> List<Any>) {
        addDisposable(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ answer ->
                    val view = view ?: return@subscribe
                    val rows = toRows(answer)
                    if (rows.isEmpty()) view.onShowEmpty() else view.onDataChanged(rows)
                    view.onLoadFinish()
                }, { error ->
                    val view = view ?: return@subscribe
                    when (error) {
                        is IOException -> view.handleNetError()
                        is HttpException -> view.handleErrorMsg(error.code(), error.message())
                        else -> view.handleErrorMsg(-1, error.message)
                    }
                    view.onLoadFinish()
                })
        )
    }
}
