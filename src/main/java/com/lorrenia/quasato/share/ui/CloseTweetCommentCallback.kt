/*
 * Handles the server's answer to a request that turns off comments on the presenter's tweet.
 * Success logs a "close_comment" event marked "success", shows a toast and refreshes the view. A
 * server error logs "failed", and it and a network failure both set the tweet's commentStatus to 1
 * before showing a toast.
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
 * 关闭Tweet评论的回调
 */
class CloseTweetCommentCallback(private val params: HashMap<String, Any?>,
                                private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {}

    override fun onSuccess(model: ContestResponse) {
        params["result"] = "success"
        // Logging runs before the toast and refresh, so a failed LogParams cast stops the whole
        // success path.
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "close_comment", (presenter.getContext() as LogParams).getSourceName(), params)
        showShort(ResourceUtils.getString(R.string.turn_off_commenting))
        (presenter.getView() as RecordingView?)?.refreshRecordingState()
    }

    override fun onError(code: Int, message: String) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "close_comment", (presenter.getContext() as LogParams).getSourceName(), params)
        presenter.getTweet()?.commentStatus = 1
        showShort(ResourceUtils.getString(R.string.play_detail_close_comment_error_tip))
    }

    /**
     * A network failure reports no analytics event.
     */
    override fun onFailure(tr: Throwable) {
        presenter.getTweet()?.commentStatus = 1
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }
}
