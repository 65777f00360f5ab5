/*
 * Handles the result when a recording is added to a playlist from a sub-page. onFailure and
 * onNetError show a toast and record an error code. onSuccess shows a success toast and posts a
 * RecordingAddedEvent, but takes no callback. onFinish hides the presenter's loading indicator and
 * logs "playlist_add_song" with the sub-page name, the given search area and success or failure
 * from hasSucceeded.
 */
package com.lorrenia.quasato.playlist.presenter

import analytics.AnalyticsTracker
import api.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import event.RecordingAddedEvent
import reactive.AppEventBus

class SubPageAddRecordingObserver(
        private val recordings: Recordings?,
        private val presenter: PlayListSubPagePresenter,
        private val searchArea: String) : ResponseCallback<PlayListDetailModel>() {

    /**
     * Server code from onFailure, or -1 from onNetError; it stays null on success.
     */
    private var errorCode: Int? = null

    override fun onFailure(code: Int, message: String?) {
        message?.showShort()
        errorCode = code
    }

    override fun onFinish() {
        presenter.view?.setLoadingVisible(false)
        // playlist_id is read from the presenter's cached lazy value at this point rather than
        // passed in.
        AnalyticsTracker.getInstance().trackEvent("playlist_add_song",
                "add_cover", presenter.getSubPageName(), mapOf("playlist_id" to presenter.getPlayListId(),
                "sm_id" to (recordings?.recording?.smId as Any),
                "recording_id" to (recordings?.recording?.id as Any),
                "reason" to errorCode,
                "search_area" to searchArea,
                "result" to if (hasSucceeded) "success" else "fail"))
    }

    /**
     * Overrides onNetError rather than onError, unlike AddRecordingObserver.
     */
    override fun onNetError(throwable: Throwable) {
        errorCode = -1
        ResourceUtils.getString(R.string.network_error).showShort()
    }

    override fun onSuccess(model: PlayListDetailModel?) {
        ResourceUtils.getString(R.string.playlist_add_success).showShort()
        AppEventBus.getInstance().post(RecordingAddedEvent(recordings?.recording?.smId))
    }

}
