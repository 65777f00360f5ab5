/*
 * Handles the response when a recording is added to a playlist from the presenter's page.
 * onFailure and onError show a toast and record an error code. onSuccess shows a success toast,
 * posts a RecordingAddedEvent with the recording's sm id and runs the caller's callback. onFinish
 * clears the presenter's loading state and sends a "playlist_add_song" analytics event whose
 * result comes from the base class's hasSucceeded flag.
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

class AddRecordingObserver(
        private val recordings: Recordings?,
        private val onSuccess: () -> Unit,
        private val presenter: PlayListAddRecordingPresenter,
        private val playListId: Long?) : ResponseCallback<PlayListDetailModel>() {

    /**
     * Holds the server code from onFailure or -1 from onError; it stays null when the request
     * succeeds, so the analytics "reason" is null then.
     */
    private var errorCode: Int? = null

    override fun onFailure(code: Int, message: String?) {
        errorCode = code
        message?.showShort()
    }

    override fun onFinish() {
        presenter.view?.setLoading(false)
        // Both nullable ids are cast to Any so that the map's value type stays Any.
        AnalyticsTracker.getInstance().trackEvent("playlist_add_song",
                "add_cover", presenter.getPageName(), mapOf("playlist_id" to (playListId as Any),
                "sm_id" to (recordings?.recording?.smId as Any),
                "recording_id" to recordings?.recording?.id,
                "reason" to errorCode,
                "search_area" to "mine",
                "result" to if (hasSucceeded) "success" else "fail"))
    }

    override fun onError(throwable: Throwable) {
        ResourceUtils.getString(R.string.network_error).showShort()
        errorCode = -1
    }

    override fun onSuccess(model: PlayListDetailModel?) {
        ResourceUtils.getString(R.string.playlist_add_success).showShort()
        AppEventBus.getInstance().post(RecordingAddedEvent(recordings?.recording?.smId))
        onSuccess.invoke()
    }
}
