/*
 * Keeps every user loaded so far and the server's next page number. loadData(true) restarts at
 * page 1 and replaces the list, while loadData(false) asks for the stored next page and appends to
 * it. The view is handed a copy of the whole list. A next page of zero or less marks the end of
 * the list.
 */
package com.lorrenia.ktvlib.presenter

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.presenter.MvpView
import ktvapi.KtvApiClient
import rx.RxSchedulers

/**
 * The new users of room [roomId] from the API, a page at a time (the presenter the new users' page makes): each page's
 * users after those already shown.
 */
class TraitLabelAdapter(private val roomId: Int) : MvpView() {
    private val items = ArrayList<Any>()
    private var nextPage = 1

    override fun initData() {
        items.clear()
        nextPage = 1
    }

    override fun loadData(refresh: Boolean) {
        val page = if (refresh) 1 else nextPage
        if (page <= 0) {
            view?.onListEnd()
            view?.releaseList()
            return
        }
        addDisposable(KtvApiClient.get().getNewUserList(roomId, page)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ response ->
                val data = response.data
                if (data == null) {
                    view?.showError(response.errorMsg ?: ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.q1))
                } else {
                    if (refresh) items.clear()
                    items.addAll(data.userList.orEmpty())
                    nextPage = data.nextPage
                    view?.showUsers(ArrayList(items), data, data.totalCount, refresh)
                    if (nextPage <= 0) view?.onListEnd()
                }
                // releaseList runs after both outcomes and after the early end check, so the list
                // is released whichever path is taken.
                view?.releaseList()
            }, {
                // A failed later page shows nothing but the release.
                if (refresh) view?.showError(it.message ?: ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.q1))
                view?.releaseList()
            }))
    }
}
