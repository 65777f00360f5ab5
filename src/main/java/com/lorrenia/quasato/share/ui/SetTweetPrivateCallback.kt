/*
 * Handles the server's answer to making the presenter's tweet private. Success logs a "private"
 * event marked "success", sets the tweet's isPublic to false, shows a toast and refreshes the
 * view. A server error logs "failed" and shows a toast, and a network failure only shows a toast,
 * so neither failure path changes the tweet.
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
 * 将Tweet设成私有的回调
 */
class SetTweetPrivateCallback(private val params: HashMap<String, Any?>,
                              private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {}

    /**
     * The response body is nullable and never read; only which handler runs matters.
     */
    override fun onSuccess(model: ContestResponse?) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "private", (presenter.getContext() as LogParams).getSourceName(), params)
        // If getTweet() returns null the write is skipped, but the toast and refresh still run.
        presenter.getTweet()?.isPublic = false
        showShort(ResourceUtils.getString(R.string.play_detail_set_private_tip))
        (presenter.getView() as RecordingView?)?.refreshRecordingState()
    }

    override fun onError(code: Int, message: String?) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "private", (presenter.getContext() as LogParams).getSourceName(), params)
        showShort(ResourceUtils.getString(R.string.play_detail_set_private_fail_tip))
    }

    override fun onFailure(tr: Throwable) {
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }
}
