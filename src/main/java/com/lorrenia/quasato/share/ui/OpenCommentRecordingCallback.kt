/*
 * Reports the outcome of turning comments on for the presenter's recording. Success tracks
 * "open_comment", shows the tip, posts a GuideHelper event built from the recording id and 0 on
 * the EventBus, and then refreshes the view. Failure tracks "failed", writes 1 to the recording's
 * comment_status and shows an error toast. A network error writes the same 1 without tracking, and
 * onComplete is empty.
 */
package com.lorrenia.quasato.share.ui

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import fz.EventBus
import ly.ContestResponse
import qy.ResponseCallback
import vx.AnalyticsTracker
import yx.LogParams
import com.lorrenia.quasato.shared.models.event.CommentStatusEvent as GuideHelper

/**
 * Handles the result of opening comments on a recording; on failure the comment status is reset.
 */
class OpenCommentRecordingCallback(private val params: HashMap<String, Any?>, private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>(){

    override fun onSuccess(model: ContestResponse) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "open_comment", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
        showShort(ResourceUtils.getString(R.string.turn_on_commenting))
        // GuideHelper is an import alias for CommentStatusEvent. With no recording, the id passed
        // is null and the event is still posted.
        EventBus.getInstance().post(GuideHelper(PlayDetailSharePresenter.getRecording(presenter)?.id, 0))
        presenter.view?.refreshRecordingState()
    }

    override fun onFailure(code: Int, message: String) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "open_comment", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
        // Writes 1, the same value onNetError writes, so both failure paths leave the recording in
        // one state; a null recording skips the write.
        PlayDetailSharePresenter.getRecording(presenter)?.comment_status = 1
        showShort(ResourceUtils.getString(R.string.play_detail_open_comment_error_tip))
    }

    /**
     * A failed request (no answer) restores the status but records no analytics; a refusal goes to onFailure.
     */
    override fun onNetError(tr: Throwable) {
        PlayDetailSharePresenter.getRecording(presenter)?.comment_status = 1
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }

    override fun onComplete() {
    }
}
