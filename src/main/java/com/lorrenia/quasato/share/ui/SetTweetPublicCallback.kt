/*
 * Handles the server's answer to making the presenter's tweet public. Success logs a "public"
 * event marked "success", sets the tweet's isPublic to true, shows a toast and refreshes the view.
 * A server error logs "failed", and it and a network failure both set isPublic to false before
 * showing a toast.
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
 * 将Tweet设成公开的回调
 */
class SetTweetPublicCallback(private val params: HashMap<String, Any?>,
                             private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {}

    override fun onSuccess(model: ContestResponse?) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "public", (presenter.getContext() as LogParams).getSourceName(), params)
        presenter.getTweet()?.isPublic = true
        showShort(ResourceUtils.getString(R.string.play_detail_set_public_tip))
        (presenter.getView() as RecordingView?)?.refreshRecordingState()
    }

    override fun onError(code: Int, message: String?) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "public", (presenter.getContext() as LogParams).getSourceName(), params)
        // Unlike the private-tweet and picture callbacks, the failure paths here write the
        // visibility flag, setting the tweet to non-public whatever it held before.
        presenter.getTweet()?.isPublic = false
        showShort(ResourceUtils.getString(R.string.play_detail_set_public_fail_tip))
    }

    override fun onFailure(tr: Throwable) {
        presenter.getTweet()?.isPublic = false
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }
}
