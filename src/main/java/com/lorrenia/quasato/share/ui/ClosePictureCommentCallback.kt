/*
 * Handles the server's answer to a request that turns off comments on the presenter's picture. On
 * success it records a "success" result, logs a "close_comment" event, shows a toast and refreshes
 * the recording view. On a server error or a network failure it sets the picture's isCommentOpen
 * to true and shows a matching toast.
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
 * 关闭图片评论的回调
 */
class ClosePictureCommentCallback(private val params: HashMap<String, Any?>,
                                  private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {}

    override fun onSuccess(model: ContestResponse) {
        params["result"] = "success"
        // The presenter's context must implement LogParams, or this cast throws before anything is
        // logged.
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "close_comment", (presenter.getContext() as LogParams).getSourceName(), params)
        showShort(ResourceUtils.getString(R.string.turn_off_commenting))
        (presenter.getView() as RecordingView?)?.refreshRecordingState()
    }

    override fun onError(code: Int, message: String) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "close_comment", (presenter.getContext() as LogParams).getSourceName(), params)
        presenter.getPicture()?.isCommentOpen = true
        showShort(ResourceUtils.getString(R.string.play_detail_close_comment_error_tip))
    }

    /**
     * Unlike onError, a network failure logs no analytics event.
     */
    override fun onFailure(tr: Throwable) {
        presenter.getPicture()?.isCommentOpen = true
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }
}
