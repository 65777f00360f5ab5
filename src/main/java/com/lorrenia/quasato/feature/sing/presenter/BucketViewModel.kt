/*
 * Pages through a song's recordings by friends. loadFriends fetches the first page and clears
 * earlier rows; loadMore fetches the page named by the last callback link and appends it. The view
 * gets a copy of all rows so far after every page, then learns whether another page exists.
 */
package com.lorrenia.quasato.feature.sing.presenter

import app.AppComponent
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.bean.Recordings
import friendsrank.FriendsRankPresenter
import io.reactivex.Observable
import rx.RxSchedulers

/**
 * The friends' rank page's presenter: the song's recordings by the user's friends, a page at a time;
 * each page's callback link gives the next.
 */
class BucketViewModel : FriendsRankPresenter() {
    private val api get() = AppComponent.getWorkConfiguration().apiClient().apiService
    private val rows = ArrayList<Any>()
    private var nextUrl: String? = null

    override fun loadFriends(songId: String) = load(api.getSongFriendsRecordings(songId), true)

    override fun loadMore() {
        // With no next link, loadMore tells the view there is nothing more and sends no request.
        val url = nextUrl ?: return view?.onLoadMoreFinish(false) ?: Unit
        load(api.getSongFriendsRecordingsMore(url), false)
    }

    private fun load(call: Observable<PagedResponse<Recordings>>, first: Boolean) {
        addDisposable(call.compose(RxSchedulers.applySchedulers()).subscribe({ page ->
            if (first) rows.clear()
            rows.addAll(page.items.orEmpty())
            // A missing or empty callback link marks the last page, so the next loadMore returns
            // at once.
            nextUrl = page.callback?.takeIf { it.isNotEmpty() }
            view?.showFriendsContent(ArrayList(rows))
            if (first) view?.onLoadFinish(nextUrl != null) else view?.onLoadMoreFinish(nextUrl != null)
        }, {
            if (first) view?.showError() else view?.onLoadMoreFinish(false)
        }))
    }
}
