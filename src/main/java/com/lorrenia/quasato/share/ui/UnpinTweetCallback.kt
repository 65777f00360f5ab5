/*
 * Handles the server's answer to unpinning the presenter's tweet. Success logs an "unpin" event
 * marked "success", sets the tweet's top to false, shows a toast, posts a RecordingStatusEvent and
 * refreshes the view. A server error shows a toast and then logs "failed", and a network failure
 * only shows a toast.
 */
package com.lorrenia.quasato.share.ui

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import eventbus.EventBus
import event.RecordingStatusEvent
import responses.ContestResponse
import network.ResponseCallback
import analytics.AnalyticsTracker
import logging.LogParams

/**
 * 取消置顶的回调
 */
class UnpinTweetCallback(private val params: HashMap<String, Any?>,
                         private val presenter: PlayDetailSharePresenter,
                         private val recordingId: String?) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {}

    override fun onSuccess(model: ContestResponse) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "unpin", (presenter.getContext() as LogParams).getSourceName(), params)
        presenter.getTweet()?.top = false
        showShort(ResourceUtils.getString(R.string.play_detail_unpin_tip_new))
        // The event's id is the recordingId fixed when this callback was built, not a value read
        // from the tweet, so it may be null.
        EventBus.getInstance().post(RecordingStatusEvent(recordingId, false))
        (presenter.getView() as RecordingView?)?.refreshRecordingState()
    }

    override fun onError(code: Int, message: String) {
        showShort(ResourceUtils.getString(R.string.play_detail_unpin_fail_tip))
        params["result"] = "failed"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "unpin", (presenter.getContext() as LogParams).getSourceName(), params)
    }

    /**
     * A network failure logs no analytics and leaves the tweet's top flag unchanged.
     */
    override fun onFailure(tr: Throwable) {
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }
}
