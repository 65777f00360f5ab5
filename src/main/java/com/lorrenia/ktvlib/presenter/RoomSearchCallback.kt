/*
 * Searches rooms through the all-kinds search API with the "room" type and hands results to the
 * view on the main thread. search replaces the list and remembers the keyword, and loadMore
 * appends the next page for that keyword. All requests share one disposable set, and stop clears
 * it, which drops any pending results.
 */
package com.lorrenia.ktvlib.presenter

import app.core.MelodiApplication
import com.lorrenia.quasato.shared.models.search.SearchRoomBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import searchresult.SearchResultPresenter
import searchresult.SearchResultView

/**
 * Presenter for room results: the rooms section of the search over every kind, with the "room"
 * source. Pages start at 1; a failed next page is asked again by the next loadMore.
 */
class RoomSearchCallback(
    private val view: SearchResultView<List<SearchRoomBean>>,
    private val source: String?
) : SearchResultPresenter {

    private val disposables = CompositeDisposable()
    private var keyword: String? = null
    private var page = 1

    private fun rooms(keyword: String?, page: Int) =
        MelodiApplication.getComponent().getApiClient().searchAll(keyword, page, "room")
            .map { bean ->
                bean.rooms.orEmpty().onEachIndexed { index, room ->
                    room.page = page
                    // pos restarts at 0 on each page, so the first room of page 2 has pos 0 and
                    // page 2.
                    room.pos = index
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun start() {
    }

    override fun stop() {
        disposables.clear()
    }

    override fun search(keyword: String?) {
        this.keyword = keyword
        page = 1
        view.showLoading()
        disposables.add(rooms(keyword, 1).subscribe({ rooms ->
            view.hideLoading()
            view.showResult(rooms)
        }, {
            view.hideLoading()
            view.showNetworkError()
        }))
    }

    override fun loadMore() {
        // Uses the keyword from the last search, which is null if search hasn't been called.
        val next = page + 1
        disposables.add(rooms(keyword, next).subscribe({ rooms ->
            page = next
            view.appendResult(rooms)
            view.onLoadMoreFinished(true)
        }, {
            // A failure also reports true to the view, the same as a success, but nothing is
            // appended.
            view.onLoadMoreFinished(true)
        }))
    }
}
