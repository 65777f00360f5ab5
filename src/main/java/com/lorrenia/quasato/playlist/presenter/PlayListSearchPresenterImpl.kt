/*
 * Runs a keyword search through the API for the current playlist id and turns the returned
 * containers into search rows, which it keeps. Adding a picked recording posts its sm id to the
 * same playlist. On success the matching rows are marked as in the playlist and shown again, and
 * an event carries the sm id. The playlist id is read on each use, from the bound intent or else
 * from the attached activity's intent.
 */
package com.lorrenia.quasato.playlist.presenter

import android.app.Activity
import android.content.Intent
import app.core.MelodiApplication
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.playlist.component.PlayListSearchSMComponent
import com.lorrenia.quasato.playlist.model.PlayListAddRecordingBody
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.melodi.android.melodi.R
import event.RecordingAddedEvent
import network.ResponseCallback
import playlistcontract.PlayListSearchPresenter
import reactive.AppEventBus
import reactive.RxSchedulers

/**
 * Searches the user's own recordings for the playlist given by the intent's "play_list_id"
 * (`playlist/search/mine`), and adds a picked one to that playlist; the added row then shows as in
 * the playlist.
 */
class PlayListSearchPresenterImpl : PlayListSearchPresenter() {

    /**
     * When set, this intent takes precedence over the view's own.
     */
    private var boundIntent: Intent? = null
    private var pageTag: String? = null
    private var subPageName: String? = null
    /**
     * The last search's rows; updateRecordings marks and re-shows these, so an add before any
     * search changes nothing on screen.
     */
    private var rows: List<PlayListSearchSMComponent.SearchModel> = emptyList()

    /**
     * Looked up through the work configuration on every use rather than kept.
     */
    private val api get() = MelodiApplication.getWorkConfiguration().getApiClient().getApiService()

    /** The page's intent; before the page is attached it may be none, and the attached page's own is read. */
    fun bindIntent(intent: Intent?) {
        boundIntent = intent
    }

    private val playListId: Long
        get() = (boundIntent ?: (view as? Activity)?.intent)?.getLongExtra("play_list_id", 0L) ?: 0L

    override fun setPageTag(pageTag: String?) {
        this.pageTag = pageTag
    }

    override fun setSubPageName(subPageName: String?) {
        this.subPageName = subPageName
    }

    override fun search(keyword: String) {
        // Loading is cleared in onFinish, after success or either kind of failure.
        view?.setLoading(true)
        api.playlistSearchRecordingOfMine(keyword, playListId)
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ResponseCallback<PagedResponse<TweetContainerBean>>() {
                override fun onSuccess(response: PagedResponse<TweetContainerBean>?) {
                    // Containers without a tweet are dropped. A missing page or item list gives no
                    // rows and so the empty state.
                    rows = response?.items.orEmpty().mapNotNull { it.tweetBean }.map { PlayListSearchSMComponent.SearchModel(it) }
                    if (rows.isEmpty()) view?.showEmptyState() else view?.showRecordings(rows)
                }

                override fun onFailure(code: Int, message: String?) {
                    // A server failure without a message falls back to the generic network error
                    // text.
                    view?.showError(message ?: ResourceUtils.getString(R.string.network_error))
                }

                override fun onNetError(tr: Throwable) {
                    view?.showNetworkError()
                }

                override fun onFinish() {
                    view?.setLoading(false)
                }
            })
            ?.let { addDisposable(it.disposable()) }
    }

    override fun updateRecordings(recordings: Recordings?) {
        // Without a recording or its sm id, no request is sent.
        val smId = recordings?.recording?.smId ?: return
        // The name field is sent empty; the playlist is given by id. Adding shows no loading
        // state.
        api.addRecordingToPlayList(PlayListAddRecordingBody(playListId, "", smId))
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ResponseCallback<PlayListDetailModel>() {
                override fun onSuccess(model: PlayListDetailModel?) {
                    ResourceUtils.getString(R.string.playlist_add_success).showShort()
                    // Every row with that sm id is marked, not only the first.
                    rows.filter { it.smId == smId }.forEach { it.inPlaylist = true }
                    view?.showRecordings(rows)
                    AppEventBus.getInstance().post(RecordingAddedEvent(smId))
                }

                override fun onFailure(code: Int, message: String?) {
                    // A failure without a message shows nothing.
                    message?.showShort()
                }

                override fun onNetError(tr: Throwable) {
                    ResourceUtils.getString(R.string.network_error).showShort()
                }
            })
            ?.let { addDisposable(it.disposable()) }
    }
}
