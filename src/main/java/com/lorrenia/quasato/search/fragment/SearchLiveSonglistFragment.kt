/*
 * Loads a room's song library page by page and lists the song titles. onViewCreated reads the room
 * from the activity's intent and requests the first page once. Each answer appends to songs and
 * stores the next page's callback URL, and reaching the end of the rows requests that URL.
 * Requests run on the io scheduler and deliver on the main thread, and onDestroy clears them.
 */
package com.lorrenia.quasato.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.MelodiApplication
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.general.bean.RoomEditSongBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.bean.SongList
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The song list of the room the search page was opened from (its intent's room_edit_song_bean),
 * shown in the room song search modes while the search box is empty; the end of the list loads
 * the next page.
 */
class SearchLiveSonglistFragment : BaseUshowFragment() {

    private val disposables = CompositeDisposable()
    private var rowsView: SearchRowsView? = null
    private val songs = ArrayList<SongBean>()
    private var nextUrl: String? = null
    /**
     * Set before the room is read, so a recreated view never loads again, even when the intent had
     * no room and nothing was loaded.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = SearchRowsView(inflater.context)
        rows.onEndReached = { loadNext() }
        rowsView = rows
        // A view built again shows the songs already loaded.
        rows.show(songs) { it.title }
        return rows
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!loaded) {
            loaded = true
            val room = activity?.intent?.getParcelableExtra<RoomEditSongBean>("room_edit_song_bean") ?: return
            load(MelodiApplication.getComponent().getApiClient().getApiService().ktvJukeboxSongLibrary(room.roomId, 0, 0))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rowsView = null
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun loadNext() {
        val url = nextUrl ?: return
        // Cleared before the request, so repeated end-of-list calls start only one load. It is set
        // again only when a page arrives, so after a failed request no further page is asked for.
        nextUrl = null
        load(MelodiApplication.getComponent().getApiClient().getApiService().ktvJukeboxSongLibraryMore(url))
    }

    private fun load(request: Observable<SongList>) {
        disposables.add(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                songs.addAll(page.song_list)
                // An empty or missing callback means there is no next page.
                nextUrl = page.callback?.takeIf { it.isNotEmpty() }
                rowsView?.show(songs) { it.title }
            }, {}))
    }

    companion object {
        @JvmStatic
        fun newInstance(from: Int, searchSource: String?): SearchLiveSonglistFragment {
            val fragment = SearchLiveSonglistFragment()
            fragment.arguments = Bundle().apply {
                putInt("from", from)
                putString("search_source", searchSource)
            }
            return fragment
        }
    }
}
