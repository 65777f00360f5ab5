/*
 * Lists the songs found for a keyword and adds a tapped song to a room's song library. onCreate
 * installs an inner presenter whose search and loadMore fetch pages of KTV songs on the io
 * scheduler and pass them, on the main thread, to the base fragment's show and append methods. The
 * room comes from the arguments newInstance stores, and a tap without it does nothing. Every
 * request goes into one CompositeDisposable.
 */
package com.lorrenia.quasato.ktv.fragment

import android.os.Bundle
import app.core.MelodiApplication
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.RoomEditSongBean
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.fragment.SearchResultTabFragment
import com.melodi.android.melodi.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import searchresult.SearchResultPresenter

/**
 * The room song picker of the search page: the KTV songs found for the keyword, and a tap adds
 * the song to the room's song library (the room of the RoomEditSongBean it was opened with).
 */
class RoomSearchSongFragment : SearchResultTabFragment<List<SearchSong>>() {

    /**
     * Shared by the taps and the presenter, so clearing it cancels pending adds as well as
     * searches.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultPresenter = SongsPresenter()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun rowsOf(result: List<SearchSong>): List<Any> = result

    override fun labelOf(item: Any): String? = (item as SearchSong).title

    override fun onItemClick(listener: SearchListener, item: Any) {
        val room = arguments?.getParcelable<RoomEditSongBean>("room_edit_song_bean") ?: return
        val song = item as SearchSong
        // Sends only the tapped song's id with the room's id. A response that fails shows no
        // toast.
        disposables.add(MelodiApplication.getComponent().getApiClient().getApiService()
            .addRoomSongs(RoomEditSongBean(room.roomId, listOf(song.id)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful) ToastUtils.show(getString(R.string.playlist_add_success))
            }, {
                ToastUtils.show(getString(R.string.network_error))
            }))
    }

    /** The KTV song search, a page at a time from page 1. */
    private inner class SongsPresenter : SearchResultPresenter {
        private var keyword: String? = null
        /**
         * The last page loaded. It advances only when a page arrives, so a failed loadMore asks
         * for the same page again.
         */
        private var page = 1

        private fun songs(page: Int) = MelodiApplication.getComponent().getApiClient().getApiService()
            .ktvSearchSongs(keyword, page, 0)
            .map { it.songs.orEmpty() }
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
            showLoading()
            disposables.add(songs(1).subscribe({ hideLoading(); showResult(it) }, { hideLoading(); showNetworkError() }))
        }

        override fun loadMore() {
            val next = page + 1
            // With page 2 loaded, this asks for page 3 and sets page to 3 only on success.
            disposables.add(songs(next).subscribe({ page = next; appendResult(it) }, { onLoadMoreFinished(true) }))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(keyword: String?, op: Int, editSongBean: RoomEditSongBean?, mode: Int, searchSource: String?): RoomSearchSongFragment =
            RoomSearchSongFragment().apply {
                // onItemClick reads the room bean back under this same key.
                arguments = arguments(keyword, op, searchSource).apply {
                    putParcelable("room_edit_song_bean", editSongBean)
                    putInt("mode", mode)
                }
            }
    }
}
