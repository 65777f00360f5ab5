/*
 * Handles the server's answer to a request that turns off comments on the presenter's recording.
 * Success logs a "close_comment" event marked "success", shows a toast and refreshes the view. A
 * server error logs "failed", and it and a network failure both set the recording's comment_status
 * to 0 before showing a toast.
 */
package com.lorrenia.quasato.share.ui

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import responses.ContestResponse
import network.ResponseCallback
import analytics.AnalyticsTracker
import logging.LogParams

/**
 * 关闭录音评论的回调
 */
class CloseRecordingCommentCallback(private val params: HashMap<String, Any?>,
                                    private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {}

    override fun onSuccess(model: ContestResponse) {
        // The "result" key is written into the map the caller passed in, so the caller's map keeps
        // this value after the callback runs.
        params["result"] = "success"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "close_comment", (presenter.getContext() as LogParams).getSourceName(), params)
        showShort(ResourceUtils.getString(R.string.turn_off_commenting))
        (presenter.getView() as RecordingView?)?.refreshRecordingState()
    }

    override fun onError(code: Int, message: String) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "close_comment", (presenter.getContext() as LogParams).getSourceName(), params)
        presenter.getRecording()?.comment_status = 0
        showShort(ResourceUtils.getString(R.string.play_detail_close_comment_error_tip))
    }

    /**
     * No analytics event here, only the status write and a generic network toast.
     */
    override fun onFailure(tr: Throwable) {
        presenter.getRecording()?.comment_status = 0
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }
}
