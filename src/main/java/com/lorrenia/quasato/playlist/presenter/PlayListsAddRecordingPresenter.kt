/*
 * Reads the recording's sm id and log fields from the intent and offers the user's playlists,
 * filtered to normal ones. It sends an add request either for a chosen playlist or for a new name
 * with a privacy status. Both paths share add, which shows loading. On success add toasts, posts a
 * refresh event on the bus and closes the dialog; a failure only toasts and leaves the dialog
 * open.
 */
package com.lorrenia.quasato.playlist.presenter

import android.content.Intent
import app.AppComponent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.playlist.model.PlayListAddRecordingBody
import com.lorrenia.quasato.playlist.model.PlayListAllResponse
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.user.UserManager
import playlistevent.PlaylistRefreshEvent
import playlistcontract.PlayListsAddRecordingBasePresenter
import rxbus.RxBus
import rx.RxSchedulers

/**
 * Adds one recording (its sm id from the popup's arguments) to a playlist of the user's, or to a
 * new playlist made with the typed name. The list offered holds the user's own normal playlists.
 */
class PlayListsAddRecordingPresenter : PlayListsAddRecordingBasePresenter() {
    private val apiClient = AppComponent.getWorkConfiguration().apiClient
    private var smId: String? = null
    private var page: String? = null
    private var source: String? = null
    private var recordId: String? = null

    override fun parseIntent(intent: Intent) {
        smId = intent.getStringExtra("sm_id")
        page = intent.getStringExtra("page")
        source = intent.getStringExtra("source")
        recordId = intent.getStringExtra("record_id")
    }

    /**
     * Only fields that came in the intent are put, in a fixed insertion order; record_id is logged
     * under "recording_id".
     */
    override fun buildLogParams(): MutableMap<String, Any> {
        val params = linkedMapOf<String, Any>()
        smId?.let { params["sm_id"] = it }
        recordId?.let { params["recording_id"] = it }
        page?.let { params["page"] = it }
        source?.let { params["source"] = it }
        return params
    }

    /**
     * Loading stays up until the callback's done step, whether the load works or fails.
     */
    override fun loadPlayLists() {
        view?.showLoading()
        val callback = PlayListRequestCallback<PlayListAllResponse>({ view?.showToast(it) }, { view?.hideLoading() }) { t ->
            view?.showPlayLists(t.allPlayList?.filter { it.isNormalPlayList() }?.toMutableList())
        }
        apiClient.apiService.getPlayListByUid(UserManager.getCurrentUserId() ?: "")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }

    override fun addRecordingToPlayList(playListModel: PlayListDetailModel) {
        add(PlayListAddRecordingBody(playListModel.playListId, null, smId),
            ResourceUtils.getString(R.string.playlist_add_success, playListModel.name ?: ""))
    }

    override fun createPlayList(playListName: String, privateStatus: Int) {
        // No playlist id is given, so the request carries the new name and privacy status instead.
        add(PlayListAddRecordingBody(null, playListName, smId, privateStatus),
            ResourceUtils.getString(R.string.playlist_create_success))
    }

    /** One endpoint serves both: a playlist id adds to that list, a name without one makes a new list. */
    private fun add(body: PlayListAddRecordingBody, successText: String) {
        view?.showLoading()
        val callback = PlayListRequestCallback<PlayListDetailModel>({ view?.showToast(it) }, { view?.hideLoading() }) {
            // The text was built by the caller before the request, from the list as it was chosen.
            view?.showToast(successText)
            // Other pages listening on the bus can reload their playlists.
            RxBus.getDefault().post(PlaylistRefreshEvent())
            view?.closeDialog()
        }
        apiClient.apiService.addRecordingToPlayList(body)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }
}
