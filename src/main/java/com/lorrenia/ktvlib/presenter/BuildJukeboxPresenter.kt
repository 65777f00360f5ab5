/*
 * Presenter for a room's jukebox song library that pages through the songs and deletes selected
 * ones. The first page is fetched through a cache keyed by room id, and later pages follow the
 * stored callback cursor. Results build up in songs. The error callbacks do nothing, so onFinish
 * alone picks empty, data or error from isSuccess and the list contents. A successful deletion
 * reloads from the first page and notifies the view, and stop cancels the tracked requests.
 */
package com.lorrenia.ktvlib.presenter

import api.BucketViewModel
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.general.bean.RoomEditSongBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.ktv.bean.RoomBean
import contract.JukeboxPresenter
import contract.JukeboxView
import disposables.CompositeDisposable
import net.ApiSubscriber
import rx.RxSchedulers

class BuildJukeboxPresenter(private val view: JukeboxView, private val roomBean: RoomBean) : JukeboxPresenter {

    private val tag = BuildJukeboxPresenter::class.java.simpleName

    private val apiHolder by lazy {
        createApiHolder()
    }

    private fun getApiHolder() = apiHolder

    private fun createApiHolder(): BucketViewModel {
        return BucketViewModel
    }

    private val disposables = CompositeDisposable()
    private var nextCallback: String? = null
    private val songs: ArrayList<SongBean> = ArrayList()

    override fun start() {
        loadSongs(true)
    }

    override fun stop() {
        disposables.dispose()
    }

    private fun loadSongs(reset: Boolean) {
        val subscriber = object : ApiSubscriber<SongList>() {
            override fun onSuccess(model: SongList) {
                // A reset clears the list so a refresh replaces it rather than appending to it.
                if (reset) {
                    songs.clear()
                }
                songs.addAll(model.song_list)
                nextCallback = model.callback
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onNetError(tr: Throwable) {
            }

            override fun onFinish() {
                // hasMore is reported false after every load, whatever cursor came back.
                view.setHasMore(false)
                if (isSuccess) {
                    if (songs.isEmpty()) {
                        view.showLoadEmpty()
                    } else {
                        view.showData(songs)
                    }
                } else {
                    view.showError()
                }
            }
        }
        if (reset || !nextCallback.isNullOrEmpty()) {
            if (reset) {
                // The key is built per room, so room id 7 gives "ktv_jukebox_7". Only first-page
                // loads are cached.
                val key = "ktv_jukebox_${roomBean.id}"
                getApiHolder().getApiService().ktvJukeboxSongLibrary(roomBean.id, 0, 0).compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.applyCache(key, object : TypeToken<SongList>() {}.type)).subscribe(subscriber)
            } else {
                // A later page is requested by the cursor from the previous response alone.
                getApiHolder().getApiService().ktvJukeboxSongLibraryMore(nextCallback).compose(RxSchedulers.applySchedulers()).subscribe(subscriber)
            }
            disposables.add(subscriber.disposable)
        } else {
            // With no cursor to follow, the view is only told there is nothing more.
            view.setHasMore(false)
        }
    }

    override fun loadMore() {
        loadSongs(false)
    }

    override fun refresh() {
        loadSongs(true)
    }

    override fun deleteSongs(datas: Set<SongBean>) {
        // An empty selection sends no request.
        if (datas.isEmpty()) return
        val list = datas.map { it.id }
        // The song ids are copied into an ArrayList for the request body.
        val items = ArrayList(list)
        disposables.add(getApiHolder().getApiService().deleteRoomSongs(RoomEditSongBean(roomBean.id, items)).compose(RxSchedulers.applySchedulers())
                .subscribe({
                    // The list is reloaded from the first page so the deleted songs no longer
                    // appear.
                    loadSongs(true)
                    view.onSongsDeleted()
                }, {
                    // deletion failures are ignored
                }))
    }

}
