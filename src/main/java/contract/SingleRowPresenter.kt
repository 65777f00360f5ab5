package contract

import com.lorrenia.ktvlib.component.RoomCardAdapter
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.ktv.bean.RoomListBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException

/**
 * Loads a one-column list of rooms a page at a time for a [SingleRowView]: the first page when the view attaches and on
 * refresh, the next with the paging key ([keyword]) the last page gave. A failed answer shows the API's error, a failed
 * connection the network's. Each room is a row of the page's room card (RoomCardAdapter.Model, numbered from 1). Written
 * from its page's and subclasses' calls.
 */
abstract class SingleRowPresenter : BasePresenter<SingleRowView>() {

    /** The last page's paging key (its callback); none after the last page. */
    protected var keyword: String? = null

    private val rooms = mutableListOf<Any>()
    private var loading = false

    /** A page of rooms: the first ([reset]) or the next after [keyword]; an empty stream is no more pages. */
    protected abstract fun requestData(reset: Boolean): Observable<RoomListBean>

    protected fun updateCallback(callback: String?) {
        keyword = callback
    }

    override fun getViewClass(): Class<*> = SingleRowView::class.java

    override fun attachView(mvpView: SingleRowView) {
        super.attachView(mvpView)
        if (rooms.isEmpty()) {
            mvpView.showLoading()
            refresh()
        } else {
            mvpView.showData(rooms, false)
        }
    }

    fun refresh() = load(true)

    fun loadMore() = load(false)

    private fun load(reset: Boolean) {
        if (loading) return
        loading = true
        var records = 0
        addDisposable(requestData(reset)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading = false }
            .subscribe({ page ->
                if (reset) rooms.clear()
                val added = page.rooms.orEmpty()
                records += added.size
                added.forEach { room ->
                    rooms.add(RoomCardAdapter.Model(room.id, room.name.orEmpty(), room.coverImage.orEmpty(), "",
                        room.levelImage.orEmpty(), room.level, rooms.size + 1, room.onlineCount, room.singerCount, room))
                }
                if (rooms.isEmpty()) view?.showEmpty() else view?.showData(ArrayList(rooms), !reset)
            }, { error ->
                if (error is IOException) view?.showNetworkError() else view?.showApiError()
                view?.onLoadFinished(false)
            }, {
                if (reset && records == 0 && rooms.isEmpty()) view?.showEmpty()
                view?.onLoadFinished(records > 0)
            }))
    }
}
