/*
 * Loads a room's online users a page at a time and keeps the rows shown so far for the attached
 * view. A first load asks for page 1 and replaces the rows. Any later load asks for the page the
 * last response named and appends to them. Results arrive on the main thread, each page's VIPs
 * before its audience, with filtered uids dropped.
 */
package presenter

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import contract.OnlineUserListPresenter
import contract.OnlineUserListView
import http.HttpClient
import io.reactivex.disposables.CompositeDisposable
import rx.RxSchedulers

/**
 * The room's online users from the API ([roomType]'s list of room [roomId]), a page at a time: each page's VIPs,
 * then its audience, after the pages already shown; the users filtered are left out.
 */
class OnlineUserListPresenterImpl(httpGateway: String, private val roomId: Long, private val roomType: String) :
    OnlineUserListPresenter {
    private var view: OnlineUserListView? = null
    private val disposables = CompositeDisposable()
    private val items = ArrayList<Any>()
    private var filterUids: Set<Long>? = null
    private var nextPage = 1

    override fun attachView(view: OnlineUserListView) {
        this.view = view
    }

    override fun detachView(retainInstance: Boolean) {
        view = null
    }

    override fun start() {}

    /**
     * Clearing the composite disposes every pending request, so no response reaches the rows after
     * release.
     */
    override fun release() = disposables.clear()

    override fun setFilterUids(uids: Set<Long>?) {
        filterUids = uids
    }

    override fun loadData(first: Boolean) {
        val page = if (first) 1 else nextPage
        disposables.add(HttpClient.Provider.getOnlineUserTabApi().getOnlineUserList(roomId, page, roomType)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ response ->
                val data = response.data
                if (first) items.clear()
                val users = data?.vipUsers.orEmpty() + data?.audienceUsers.orEmpty()
                // A user is kept unless its uid is in the filter; a null filter keeps everyone.
                // The filter applies as a page arrives, so rows already held stay as they are.
                items.addAll(users.filter { filterUids?.contains(it.uid) != true })
                // A missing next page becomes 0, which means there are no more pages: a response
                // naming page 3 makes the next later load ask for 3 with more shown as true, while
                // none gives more as false.
                nextPage = data?.nextPage ?: 0
                // The view gets a copy, so later loads change only this list.
                view?.showOnlineUsers(ArrayList(items), data?.totalCount ?: 0, data?.nobleCount ?: 0, nextPage > 0)
                view?.onLoadComplete()
            }, {
                // Only a first load shows the error; a failed later page just ends the loading
                // state.
                if (first) view?.showNetworkError(it.message ?: ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.q1))
                view?.onLoadComplete()
            }))
    }
}
